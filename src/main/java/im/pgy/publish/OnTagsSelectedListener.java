/*
 * Receives the checked tag positions after each selection change; the list may be empty.
 */
package im.pgy.publish;

import java.util.List;

public interface OnTagsSelectedListener {
    void onTagsSelected(FlowTagLayout parent, List<Integer> selectedPositionList);
}

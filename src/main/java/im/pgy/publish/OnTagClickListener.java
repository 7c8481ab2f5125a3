/*
 * Callback for a tap on a tag while FlowTagLayout is in plain-click mode.
 */
package im.pgy.publish;

import android.view.View;

public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}

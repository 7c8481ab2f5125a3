/*
 * Handles a tap on one tag of a FlowTagLayout according to the layout's checkMode. It uses the
 * layout's checkedStates, keyed by position, as the shared record of which tags are checked. Mode
 * 0 only forwards the tap to tagClickListener. In mode 1, checking a tag first clears all the
 * others, and mode 2 flips the tapped tag and reports every checked position. Each view's selected
 * state is kept equal to its checkedStates entry, and tagSelectListener hears the result when it
 * is set.
 */
package im.pgy.publish;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class TagClickListener implements View.OnClickListener {
    final FlowTagLayout tagLayout;
    final int position;
    final View tagView;

    TagClickListener(FlowTagLayout layout, View view, int i) {
        this.tagLayout = layout;
        this.tagView = view;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // 0: plain click, 1: single selection, 2: multiple selection
        if (tagLayout.checkMode == 0) {
            if (tagLayout.tagClickListener != null) {
                tagLayout.tagClickListener.onTagClick(tagLayout, tagView, position);
            }
        } else if (tagLayout.checkMode == 1) {
            // Tapping the tag that is already checked unchecks it only when cancellable is set,
            // and then reports an empty list; otherwise nothing changes and no listener is called.
            if (tagLayout.checkedStates.get(position)) {
                if (tagLayout.cancellable) {
                    tagLayout.checkedStates.put(position, false);
                    tagView.setSelected(false);
                    if (tagLayout.tagSelectListener != null) {
                        tagLayout.tagSelectListener.onTagsSelected(tagLayout, new ArrayList<Integer>());
                    }
                }
            } else {
                // Clears every position first; this assumes that child index i is the view for
                // adapter position i.
                for (int index = 0; index < tagLayout.adapter.getCount(); index++) {
                    tagLayout.checkedStates.put(index, false);
                    tagLayout.getChildAt(index).setSelected(false);
                }
                tagLayout.checkedStates.put(position, true);
                tagView.setSelected(true);
                if (tagLayout.tagSelectListener != null) {
                    tagLayout.tagSelectListener.onTagsSelected(tagLayout, Arrays.asList(position));
                }
            }

        } else if (tagLayout.checkMode == 2) {
            if (tagLayout.checkedStates.get(position)) {
                tagLayout.checkedStates.put(position, false);
                tagView.setSelected(false);
            } else {
                tagLayout.checkedStates.put(position, true);
                tagView.setSelected(true);
            }
            if (tagLayout.tagSelectListener != null) {
                List<Integer> checkedTags = new ArrayList<Integer>();
                // Scans all positions in order, so the list is ascending: with tags 3 and 0
                // checked it reports [0, 3].
                for (int index = 0; index < tagLayout.adapter.getCount(); index++) {
                    if (tagLayout.checkedStates.get(index)) {
                        checkedTags.add(index);
                    }
                }
                tagLayout.tagSelectListener.onTagsSelected(tagLayout, checkedTags);
            }
        }
    }
}

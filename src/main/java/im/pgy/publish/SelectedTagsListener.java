/*
 * Records the chosen tag of one tag row in the activity. The FlowTagLayout's own tag is an Integer
 * index into activity.tagNames.
 */
package im.pgy.publish;

import com.app.client.core.account.chat.MessageTag;

import java.util.List;

class SelectedTagsListener implements OnTagsSelectedListener {
    final PublishWithTagActivity activity;

    SelectedTagsListener(PublishWithTagActivity publishWithTagActivity) {
        activity = publishWithTagActivity;
    }

    @Override
    public void onTagsSelected(FlowTagLayout parent, List<Integer> selectedList) {
        // A null or empty selection leaves tagNames untouched.
        if (selectedList != null && selectedList.size() > 0) {
            // Every selected index writes to the same slot, so with several selections the last
            // one wins.
            for (Integer selectId : selectedList) {
                MessageTag card = (MessageTag) parent.getAdapter().getItem(selectId);
                // A positive id is stored as its decimal text, for example 42 becomes "42"; an id
                // of 0 or less stores "".
                if (card.getId() > 0) {
                    activity.tagNames[((Integer) parent.getTag())] = String.valueOf(card.getId());
                } else {
                    activity.tagNames[((Integer) parent.getTag())] = "";
                }
            }
        }
    }
}

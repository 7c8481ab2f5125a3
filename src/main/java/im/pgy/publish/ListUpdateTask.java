/*
 * Runnable that hands a loaded card list to the activity's adapter and hides the loading view once
 * data exists.
 */
package im.pgy.publish;

import java.util.List;

class ListUpdateTask implements Runnable {
    final BaseGetAboutMeOperationCardActivity activity;
    final List list;

    ListUpdateTask(BaseGetAboutMeOperationCardActivity baseGetAboutMeOperationCardActivity, List list) {
        activity = baseGetAboutMeOperationCardActivity;
        this.list = list;
    }

    @Override
    public void run() {
        // A null list leaves the loading view visible but is still passed to setItems. The value 8
        // is View.GONE.
        if (list != null) {
            activity.loadingView.setVisibility(8);
        }
        activity.adapter.setItems(list);
    }
}

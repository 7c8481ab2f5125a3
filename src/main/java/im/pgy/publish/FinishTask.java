/*
 * Runnable that switches the activity to its empty view when run.
 */
package im.pgy.publish;

class FinishTask implements Runnable {
    final BaseGetAboutMeOperationCardActivity activity;

    FinishTask(BaseGetAboutMeOperationCardActivity baseGetAboutMeOperationCardActivity) {
        activity = baseGetAboutMeOperationCardActivity;
    }

    @Override
    public void run() {
        activity.showEmptyView();
    }
}

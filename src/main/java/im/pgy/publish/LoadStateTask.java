/*
 * Runnable that asks the activity to load one more page, using its shared pageSize.
 */
package im.pgy.publish;

class LoadStateTask implements Runnable {
    final BaseGetAboutMeOperationCardActivity activity;

    LoadStateTask(BaseGetAboutMeOperationCardActivity baseGetAboutMeOperationCardActivity) {
        activity = baseGetAboutMeOperationCardActivity;
    }

    @Override
    public void run() {
        activity.fetchPage(BaseGetAboutMeOperationCardActivity.pageSize);
    }
}

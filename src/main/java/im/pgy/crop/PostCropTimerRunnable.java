/*
 * Main-thread step that calls CropActivity.callStartCrop using the timer task's activity and
 * restore flag.
 */
package im.pgy.crop;

class PostCropTimerRunnable implements Runnable {

    final PostCropTimerTask task;

    PostCropTimerRunnable(PostCropTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CropActivity.callStartCrop(task.activity, task.restoreFlag);
    }
}

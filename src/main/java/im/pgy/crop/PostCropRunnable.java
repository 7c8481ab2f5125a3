/*
 * Main-thread step that calls CropActivity.callStartCrop with the task's activity and restore
 * flag.
 */
package im.pgy.crop;

class PostCropRunnable implements Runnable {

    final PostCropTask task;

    PostCropRunnable(PostCropTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CropActivity.callStartCrop(task.activity, task.restoreFlag);
    }
}

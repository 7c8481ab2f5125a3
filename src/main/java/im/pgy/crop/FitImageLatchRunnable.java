/*
 * Posted by BlockingUiRunnable: centers the crop view on both axes when it is at unit scale, then
 * releases the latch that the other thread waits on.
 */
package im.pgy.crop;

import java.util.concurrent.CountDownLatch;

class FitImageLatchRunnable implements Runnable {

    final BlockingUiRunnable task;
    final CountDownLatch latch;

    FitImageLatchRunnable(BlockingUiRunnable task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void run() {
        // center the image while it is not zoomed
        if (task.activity.cropImageView.getScale() == 1F) {
            task.activity.cropImageView.center(true, true);
        }
        // Counted down whether or not centering ran, so the waiting thread is released in both
        // cases.
        latch.countDown();
    }
}

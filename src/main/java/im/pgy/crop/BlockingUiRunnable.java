/*
 * Posts a centering step to the activity's handler, waits on a one-count latch until that step
 * finishes, then runs the activity's refresh task on this same thread.
 */
package im.pgy.crop;

import java.util.concurrent.CountDownLatch;

class BlockingUiRunnable implements Runnable {

    final CropActivity activity;

    BlockingUiRunnable(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        activity.handler.post(new FitImageLatchRunnable(this, latch));
        try {
            // Must run off the handler's thread, or the posted step could never run to release
            // this wait.
            latch.await();
        } catch (InterruptedException wtf) {
            throw new RuntimeException(wtf);
        }

        activity.refreshTask.run();
    }
}

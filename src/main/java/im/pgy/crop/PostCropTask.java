/*
 * Timer task that, when it fires, hands off to the main thread through MainThreadPoster and starts
 * the crop there with the stored restore flag.
 */
package im.pgy.crop;

import com.lanvevo.android.runtime.MainThreadPoster;

import java.util.TimerTask;

class PostCropTask extends TimerTask {

    final boolean restoreFlag;
    final CropActivity activity;

    PostCropTask(CropActivity activity, boolean restoreFlag) {
        this.activity = activity;
        this.restoreFlag = restoreFlag;
    }

    @Override
    public void run() {
        MainThreadPoster.post(new PostCropRunnable(this));
    }
}

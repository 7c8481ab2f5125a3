/*
 * Timer task that, when it fires, posts a PostCropTimerRunnable through MainThreadPoster, so the
 * crop start runs on the main thread with the stored flag.
 */
package im.pgy.crop;

import com.lanvevo.android.runtime.MainThreadPoster;

import java.util.TimerTask;

class PostCropTimerTask extends TimerTask {

    final boolean restoreFlag;
    final CropActivity activity;

    PostCropTimerTask(CropActivity activity, boolean restoreFlag) {
        this.activity = activity;
        this.restoreFlag = restoreFlag;
    }

    @Override
    public void run() {
        MainThreadPoster.post(new PostCropTimerRunnable(this));
    }
}

/*
 * Shows the keyboard on the phone field after the delay the Timer was scheduled with. The Timer
 * thread only posts the work, and the view call runs on the main thread.
 */
package im.pgy.login;

import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.utils.KeyboardHider;

import java.util.TimerTask;

/**
 * Opens the keyboard on the phone field once the screen has settled. The Timer thread must not
 * touch views, so the work is posted to the main thread.
 */
class DelayedInitTask extends TimerTask {
    final BindingPhoneActivity activity;

    DelayedInitTask(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The post is needed because showSoftInput touches views.
        MainThreadPoster.post(new ShowKeyboard());
    }

    final class ShowKeyboard implements Runnable {
        @Override
        public void run() {
            KeyboardHider.showSoftInput(activity.phoneInput);
        }
    }
}

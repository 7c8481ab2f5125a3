/*
 * Runs one countdown tick for BindingPhoneActivity. The Timer thread only posts a Tick, and the
 * Tick calls updateCountdown on the main thread.
 */
package im.pgy.login;

import com.lanvevo.android.runtime.MainThreadPoster;

import java.util.TimerTask;

/**
 * One countdown tick of BindingPhoneActivity. It runs on the Timer's thread, so the update itself
 * is posted to the main thread.
 */
class CountdownTask extends TimerTask {
    final BindingPhoneActivity activity;

    CountdownTask(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new Tick is posted on every run, so ticks reach the main thread in order.
        MainThreadPoster.post(new Tick());
    }

    final class Tick implements Runnable {
        @Override
        public void run() {
            activity.updateCountdown();
        }
    }
}

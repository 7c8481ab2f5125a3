package im.pgy.login;

import com.lanvevo.android.runtime.MainThreadPoster;

import java.util.TimerTask;

/**
 * Runs on the java.util.Timer thread, where views must not be touched, so the tick work is
 * deferred.
 */
class CountdownTimerTask extends TimerTask {
    final LoginActivity activity;

    CountdownTimerTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Hands each tick over to the main thread.
        MainThreadPoster.post(new CountdownTickRunnable(this));
    }
}

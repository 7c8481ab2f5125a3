/*
 * Thread that runs UpdateChecker's periodic check off the main thread; it must be started with
 * start(), not run(), to stay off it.
 */
package im.pgy.splash;

import im.pgy.utils.UpdateChecker;

/**
 * Asks the server for a newer version while the splash shows, at most once in twelve hours; the
 * answer is kept for the upgrade dialog.
 */
class UpdateCheckTask extends Thread {
    final SplashActivity activity;

    UpdateCheckTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UpdateChecker.getInstance().checkVersionPeriodically();
    }
}

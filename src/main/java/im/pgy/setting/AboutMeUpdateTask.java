/*
 * Runnable that asks the UpdateChecker singleton to show its upgrade dialog over AboutMeActivity.
 */
package im.pgy.setting;

import android.app.Activity;

import im.pgy.utils.UpdateChecker;

class AboutMeUpdateTask implements Runnable {
    final AboutMeActivity activity;

    AboutMeUpdateTask(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The task can run after the activity has gone, and a dialog needs a live activity window,
        // so the call is skipped then.
        if (this.activity.isActivityDestroyed())
            return;
        UpdateChecker.getInstance().showUpgradeDialogIfNeeded((Activity) this.activity);
    }
}

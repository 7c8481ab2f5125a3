/*
 * Calls checkPushMessage on the no-disturb time activity when run. The activity is the only state
 * it holds.
 */
package im.pgy.setting;

class NoDisturbRefreshRunnable implements Runnable {
    @Override
    public void run() {
        activity.checkPushMessage();
    }

    final NoDisturbTimeSettingActivity activity;

    NoDisturbRefreshRunnable(NoDisturbTimeSettingActivity nodisturbtimesettingactivity) {
        activity = nodisturbtimesettingactivity;
    }
}

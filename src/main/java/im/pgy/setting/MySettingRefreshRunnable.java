/*
 * Refreshes the activity's no-disturb info and then unregisters its receivers, always in that
 * order, when run.
 */
package im.pgy.setting;

class MySettingRefreshRunnable implements Runnable {
    @Override
    public void run() {
        activity.refreshNoDisturbInfo();
        activity.unregisterReceivers();
    }

    final MySettingActivity activity;

    MySettingRefreshRunnable(MySettingActivity activity) {
        this.activity = activity;
    }
}

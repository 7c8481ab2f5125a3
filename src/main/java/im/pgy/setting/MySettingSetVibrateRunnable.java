/*
 * Passes the flag captured at construction to the activity's syncVoiceSetting when run. The value
 * cannot change before then.
 */
package im.pgy.setting;

class MySettingSetVibrateRunnable implements Runnable {
    @Override
    public void run() {
        activity.syncVoiceSetting(flag);
    }

    final boolean flag;
    final MySettingActivity activity;

    MySettingSetVibrateRunnable(MySettingActivity mysettingactivity, boolean flag) {
        activity = mysettingactivity;
        this.flag = flag;
    }
}

/*
 * Passes the flag captured at construction to the activity's syncVibrationSetting when run. The
 * value cannot change before then.
 */
package im.pgy.setting;

class MySettingSetSoundRunnable implements Runnable {

    @Override
    public void run() {
        activity.syncVibrationSetting(flag);
    }

    MySettingSetSoundRunnable(MySettingActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    final MySettingActivity activity;
    final boolean flag;
}

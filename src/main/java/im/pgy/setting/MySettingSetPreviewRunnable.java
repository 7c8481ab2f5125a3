package im.pgy.setting;

/**
 * Passes the flag captured at construction to updateRemoteSetting when run.
 */
class MySettingSetPreviewRunnable implements Runnable {
    @Override
    public void run() {
        activity.updateRemoteSetting(flag);
    }

    final MySettingActivity activity;
    final boolean flag;

    MySettingSetPreviewRunnable(MySettingActivity mysettingactivity, boolean flag) {
        activity = mysettingactivity;
        this.flag = flag;
    }
}

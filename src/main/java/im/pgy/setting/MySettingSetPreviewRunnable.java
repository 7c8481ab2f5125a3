package im.pgy.setting;

/**
 * Passes the flag captured at construction to access$3300 when run.
 */
class MySettingSetPreviewRunnable implements Runnable {
    @Override
    public void run() {
        MySettingActivity.access$3300(activity, flag);
    }

    final MySettingActivity activity;
    final boolean flag;

    MySettingSetPreviewRunnable(MySettingActivity mysettingactivity, boolean flag) {
        activity = mysettingactivity;
        this.flag = flag;
    }
}

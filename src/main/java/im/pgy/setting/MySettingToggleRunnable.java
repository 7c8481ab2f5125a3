/*
 * Passes the flag captured at construction to the activity's syncReplyNotify when run. The value
 * is fixed when the runnable is built.
 */
package im.pgy.setting;

class MySettingToggleRunnable implements Runnable {
    @Override
    public void run() {
        activity.syncReplyNotify(flag);
    }

    final boolean flag;
    final MySettingActivity activity;

    MySettingToggleRunnable(MySettingActivity mysettingactivity, boolean flag) {
        activity = mysettingactivity;
        this.flag = flag;
    }
}

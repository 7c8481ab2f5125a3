/*
 * Passes the flag captured at construction to the activity's syncCommentNotify when run, so the
 * call can be deferred to whoever runs it.
 */
package im.pgy.setting;

class MySettingSetPushRunnable implements Runnable {
    @Override
    public void run() {
        activity.syncCommentNotify(flag);
    }

    final boolean flag;
    final MySettingActivity activity;

    MySettingSetPushRunnable(MySettingActivity mysettingactivity, boolean flag) {
        activity = mysettingactivity;
        this.flag = flag;
    }
}

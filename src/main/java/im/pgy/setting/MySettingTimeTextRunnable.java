/*
 * Copies the intent's time_str extra into the activity's no-disturb time text unless the activity
 * is finishing. A missing extra makes getStringExtra return null, which is passed to setText
 * unchanged.
 */
package im.pgy.setting;

import android.content.Intent;

class MySettingTimeTextRunnable implements Runnable {
    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        } else {
            activity.noDisturbTimeText.setText(intent.getStringExtra("time_str"));
            return;
        }
    }

    final Intent intent;
    final MySettingActivity activity;

    MySettingTimeTextRunnable(MySettingActivity mysettingactivity, Intent intent) {
        activity = mysettingactivity;
        this.intent = intent;
    }
}

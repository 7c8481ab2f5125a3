/*
 * Reacts to a broadcast by opening the app danger hint screen and closing the activity that
 * registered the receiver; the context and intent are ignored.
 */
package im.pgy.mainview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.pgy.splash.AppDangerHintActivity;

/**
 * 应用安全性监视
 *
 */

class AppDangerReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    AppDangerReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent hintIntent = new Intent(activity, AppDangerHintActivity.class);
        activity.startActivity(hintIntent);
        // Finishing right after starting the hint means going back from the hint screen cannot
        // return to this activity.
        activity.finish();
    }
}

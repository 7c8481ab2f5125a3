/*
 * Closes the registering activity when a broadcast carries the IS_KILL_APP extra set to true.
 */
package im.pgy.mainview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用被踢
 *
 */

class KillAppReceiver extends BroadcastReceiver {


    final BaseActivity activity;

    KillAppReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or an extra that is missing or false, is ignored, since the extra
        // defaults to false.
        if (intent != null) {
            final boolean isKillApp = intent.getBooleanExtra("IS_KILL_APP", false);
            if (isKillApp) {
                activity.closeActivity();
            }
        }
    }
}

/*
 * Finishes MainActivity whenever its registered broadcast arrives, whatever the intent carries, so
 * another component can close the main screen.
 */
package im.pgy.mainview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Activity关闭
 *
 */

class FinishActivityReceiver extends BroadcastReceiver {

    final MainActivity activity;

    FinishActivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}

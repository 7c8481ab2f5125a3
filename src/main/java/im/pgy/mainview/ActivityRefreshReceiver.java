/*
 * Resets a BaseActivity's login state when a broadcast's "INTENT_KEY_INT" extra is 9, throttled
 * through the activity's createdTime; other values, including a missing extra read as 0, do
 * nothing.
 */
package im.pgy.mainview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityRefreshReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	ActivityRefreshReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent
				.getIntExtra("INTENT_KEY_INT", 0)) {
			case 9:
				// Refresh at most once every 30 seconds
				long current = System.currentTimeMillis();
				// Example: createdTime 10000 and current 35000 differ by 25000, so nothing
				// happens; at 40000 it resets and moves createdTime.
				if (current - activity.createdTime >= 30000) {
					activity.createdTime = current;
					activity.resetLoginState();
				}
				break;
			default:
				break;
		}
	}
}

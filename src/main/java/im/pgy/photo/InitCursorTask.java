/*
 * Timer-driven setup for the album bucket list. Depending on AlbumBucketAdapter.DEFAULT_SOLUTION
 * it either checks push messages or registers the kill receiver, then registers the activity's
 * receivers.
 */
package im.pgy.photo;

import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Logger;

import java.util.TimerTask;

class InitCursorTask extends TimerTask {
	final AlbumBucketListActivity activity;

	InitCursorTask(AlbumBucketListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			switch (AlbumBucketAdapter.DEFAULT_SOLUTION) {
				case SOLUTION_1:
					this.activity.checkPushMessage();
					break;
				case SOLUTION_2:
					this.activity.registerKillReceiver();
					break;
			}
		} catch (Exception e) {
			Logger.logException(new Exception("AlbumBucketListActivity-initCursor: " + StringUtils.getStackTraceString(e)));
		}
		// This call sits outside the try, so receivers are registered even when the
		// solution-specific step throws and is only logged.
		this.activity.registerReceivers();
	}
}

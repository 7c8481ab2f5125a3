/*
 * Gives any activity one static call that closes the whole app.
 */
package com.lanvevo.android.cache;

import android.app.Activity;

public class CacheHelper {

	/**
	 * Leaves the app: closes the activity and every activity below it in its task.
	 */
	public static void exit(Activity activity) {
		activity.finishAffinity();
	}
}

/*
 * Serves as the app's Tinker application delegate. Its constructor stores the Application as a
 * static context that the cache and network classes read through getSharedContext. onCreate
 * registers activity lifecycle callbacks that count started activities and call the two
 * overridable hooks when the count moves between 0 and 1.
 */
package com.lanvevo.android.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The application base: Tinker's application delegate, which also holds the process-wide context
 * and reports when the app as a whole goes to the background or comes back.
 */
public class ContextUtils extends DefaultApplicationLike {
	/**
	 * Assigned once in the constructor; getSharedContext returns null before the delegate is
	 * built.
	 */
	private static Context sharedContext;

	/**
	 * Activities started and not yet stopped; the app is in the foreground while this is above 0.
	 */
	private int startedActivities = 0;

	public ContextUtils(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
			long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
				applicationStartMillisTime, tinkerResultIntent);
		sharedContext = application;
	}

	public static Context getSharedContext() {
		return sharedContext;
	}

	@SuppressWarnings("deprecation")
	public static boolean isScreenOn() {
		// PowerManager.isScreenOn is deprecated on newer API levels, hence the suppression. It
		// reads the shared context, so it needs the delegate to exist.
		PowerManager pm = (PowerManager) sharedContext.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Counting starts here. Activities already started before registration are never counted,
		// which the guard in onActivityStopped allows for.
		getApplication().registerActivityLifecycleCallbacks(new ForegroundCallbacks());
	}

	/**
	 * Called when the last started activity stops.
	 */
	protected void ApplicationDidEnterBackground(Activity activity) {
	}

	/**
	 * Called when the first activity starts while none was started.
	 */
	protected void ApplicationDidEnterForeground(Activity activity) {
	}

	private class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityStarted(Activity activity) {
			// The post-increment compares the old value, so only the 0 → 1 step calls the
			// foreground hook. When one activity opens another, the new one starts before the old
			// one stops, so the count goes 1 → 2 → 1 and no hook fires.
			if (startedActivities++ == 0) {
				ApplicationDidEnterForeground(activity);
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// The > 0 check keeps a stop without a counted start from taking the count below zero.
			// Only the 1 → 0 step calls the background hook.
			if (startedActivities > 0 && --startedActivities == 0) {
				ApplicationDidEnterBackground(activity);
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}

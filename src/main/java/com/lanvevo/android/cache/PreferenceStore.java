/*
 * Wraps SharedPreferences in static get and set calls, writing with commit so a value is on disk
 * when the call returns. Fixed app flags live in FILE, and session data lives in a separate file
 * named after the current environment. It also posts toasts to the main thread and answers the
 * device and network questions: Wi-Fi or not, retry policy, host fallback, app version, animation
 * scale and memory class. Most calls take a Context, but several read ContextUtils' shared
 * context, so they need the application delegate to exist.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.example.app.core.model.user.CurrentUserManager;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.runtime.NetworkUtils;

/**
 * Static helpers over SharedPreferences files, plus the device and network checks that decide how
 * the app loads, decodes and uploads. CacheFactory.PreferenceStore and
 * NetworkSettings.PreferenceStore are this class under other names.
 */
public class PreferenceStore {
	/**
	 * SessionCache uses the same file name, so both classes read and write one preferences file.
	 * Changing one of the names would split them.
	 */
	private static final String FILE = "SHANLIAOPREFERENCE";
	private static final String KEY_LOGOUT_MESSAGE = "PreferenceKey_LogoutMessage";
	private static final String KEY_HOST_FALLBACK = "PreferenceKey_HostFallback";

	/**
	 * PreferenceStore.connectivity.isConnected(context) is the network check of CacheFactory.
	 */
	public static final CacheFactory.NetworkState connectivity = new CacheFactory.NetworkState();

	protected PreferenceStore() {
	}

	private static SharedPreferences prefs(Context context, String file) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when the key is absent.
	 */
	public static String getString(Context context, String file, String key) {
		return prefs(context, file).getString(key, null);
	}

	/**
	 * A null value removes the key.
	 */
	public static void setString(Context context, String file, String key, String value) {
		if (value == null) {
			// Removing the key, rather than storing null, makes a later getString return null
			// again; SessionCache.hasSession relies on that.
			removeValue(context, file, key);
		} else {
			// commit writes synchronously on the calling thread; its boolean result is not
			// checked.
			prefs(context, file).edit().putString(key, value).commit();
		}
	}

	public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
		return prefs(context, file).getBoolean(key, defaultValue);
	}

	public static void setBoolean(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static void removeValue(Context context, String file, String key) {
		prefs(context, file).edit().remove(key).commit();
	}

	/**
	 * The session data file of the current environment, so switching environments starts from an
	 * empty session.
	 */
	public static SharedPreferences create(Context context) {
		// The file name is "session_" plus the name() of the current type, so a type named X uses
		// "session_X" and each environment keeps its own values.
		return prefs(context, "session_" + ConnectionInfo.getInstance().getNetworkType().name());
	}

	/**
	 * The key of the current user's own values: the user's id.
	 */
	public static String getUserKey(Context context) {
		// String.valueOf turns the id into text so it can serve as a preference key.
		return String.valueOf(CurrentUserManager.getInstance().getUserId());
	}

	/**
	 * The message shown once on the login screen after the server ended the session.
	 */
	public static String getLogoutMessage() {
		return getString(ContextUtils.getSharedContext(), FILE, KEY_LOGOUT_MESSAGE);
	}

	public static void setLogoutMessage(String message) {
		setString(ContextUtils.getSharedContext(), FILE, KEY_LOGOUT_MESSAGE, message);
	}

	/**
	 * Shows a short toast; callable from any thread.
	 */
	public static void showToast(final Context context, final String message) {
		// A Toast has to be shown on the main thread, so the work is posted there. This lets
		// background threads call showToast.
		MainThreadPoster.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showWarning(Context context, String message) {
		showToast(context, message);
	}

	/**
	 * The app's own network checks (NetworkUtils); they read the app context.
	 */
	public static boolean isWifi(Context context) {
		return NetworkUtils.isWifi();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isOnline();
	}

	/**
	 * Failed uploads are retried often on Wi-Fi (canRetry) and a few times on other networks
	 * (canRetryLater).
	 */
	public static boolean canRetry(Context context) {
		return isWifi(context);
	}

	public static boolean canRetryLater(Context context) {
		// Wi-Fi gives canRetry true and canRetryLater false; a mobile connection gives false and
		// true; offline gives false for both.
		return isNetworkAvailable(context) && !isWifi(context);
	}

	/**
	 * Whether an SSL or host error switches uploads and downloads to the fallback host; on unless
	 * the preference is set to false.
	 */
	public static boolean isSslFallbackEnabled(Context context) {
		// The default of true applies when the key was never written.
		return getBoolean(context, FILE, KEY_HOST_FALLBACK, true);
	}

	public static boolean isHostFallbackEnabled(Context context) {
		return isSslFallbackEnabled(context);
	}

	/**
	 * The versionName of this app, or "" when the package is not found.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		// versionName may be unset in the manifest, so a null becomes "" as well.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			// Flags 0 ask only for the basic package fields, which is all versionName needs.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Whether view animations are on in the system settings (fades of loaded images).
	 */
	public static boolean isEnabled() {
		Context context = ContextUtils.getSharedContext();
		// The default of 1 applies when the setting is absent. Only an exact 0 counts as off, so a
		// scale of 0.5 still reads as enabled.
		return Settings.Global.getFloat(context.getContentResolver(),
				Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
	}

	public static boolean isHardwareAccelerated() {
		// HONEYCOMB is API level 11, so this is true on every device from that level up.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * On a low-memory device photos are decoded down to the maximum image size instead of whole.
	 */
	public static boolean limitDecodeSize() {
		android.app.ActivityManager am = (android.app.ActivityManager) ContextUtils.getSharedContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes. A 64 MB heap class, or any device flagged as low-RAM,
		// limits decoding; a 128 MB non-low-RAM device does not.
		return am.isLowRamDevice() || am.getMemoryClass() <= 64;
	}
}

/*
 * Reads and writes app settings through CacheFactory.PreferenceStore, mostly in the store file
 * named SHANLIAOPREFERENCE. A few methods go straight to Android SharedPreferences on that same
 * file name. Most keys are the caller's key with PreferenceKey_Custom in front, and the methods
 * ending in In instead keep each value in a separate file named by the prefixed key, so a value
 * can only be read back with the same pair of names used to write it. Some keys also append the
 * current user id, the network type name or the store's user key, so those values are visible only
 * under the same user or network. Several readers catch exceptions and return null, false or 0
 * instead.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.app.core.model.user.CurrentUserManager;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.model.CheckVersionResult;
import com.lanvevo.android.model.NewVersionInfo;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.env.NetworkType;

import java.io.File;

public final class AppPreferences {

	/**
	 * Values isLogEnabled understands: STOP and PERMANENT are stored by name, while START stores
	 * the caller's time in milliseconds instead of its own name.
	 */
	public static enum LogState {
		START, STOP, PERMANENT;
	}

	/**
	 * Reads an unprefixed key from SHANLIAOPREFERENCE, the counterpart of putPreference; any
	 * exception from the store is swallowed and gives null, and String.valueOf turns a null type
	 * into the key text null.
	 */
	private static String getPreferenceValue(String type) {
		String value = null;
		try {
			value = CacheFactory.PreferenceStore.getString(
					ContextUtils.getSharedContext(),
					"SHANLIAOPREFERENCE",
					String.valueOf(type));
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Writes without the PreferenceKey_Custom prefix, so these values are read by
	 * getPreferenceValue or a direct read of the same key, not by getCustomPreference.
	 */
	private static void putPreference(String type, String value) {
		CacheFactory.PreferenceStore.setString(ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				String.valueOf(type), value);
	}

	/**
	 * Removes only the entry setCustomPreference wrote for this key; values from
	 * setCustomPreferenceIn live in their own files and are untouched.
	 */
	public static void removeCustomPreference(String key) {
		CacheFactory.PreferenceStore.removeValue(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"PreferenceKey_Custom" + key);
	}

	/**
	 * The first name becomes the store file and the second the entry, both prefixed: key
	 * file_need_Log and subKey key_need_Log give file PreferenceKey_Customfile_need_Log holding
	 * entry PreferenceKey_Customkey_need_Log.
	 */
	public static void setCustomPreferenceIn(String key, String subKey,
			String value) {
		CacheFactory.PreferenceStore.setString(ContextUtils.getSharedContext(),
				"PreferenceKey_Custom" + key,
				"PreferenceKey_Custom" + subKey,
				value);
	}

	/**
	 * Reads what setCustomPreferenceIn stored for the same key pair; a failing read gives null.
	 */
	public static String getCustomPreferenceIn(String key, String subkey) {
		String result = null;
		try {
			result = CacheFactory.PreferenceStore.getString(
					ContextUtils.getSharedContext(),
					"PreferenceKey_Custom" + key,
					"PreferenceKey_Custom" + subkey);
		} catch (Exception e) {
		}
		return result;
	}

	public static void setCustomPreference(String key, String value) {
		CacheFactory.PreferenceStore.setString(ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"PreferenceKey_Custom" + key, value);
	}

	public static void setCustomBoolean(String key, boolean value) {
		CacheFactory.PreferenceStore.setBoolean(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"PreferenceKey_Custom" + key, value);
	}

	/**
	 * Same prefixed key and storage as setCustomBoolean.
	 */
	public static void setBooleanPreference(String key, boolean value) {
		setCustomBoolean(key, value);
	}

	/**
	 * Returns false when the key is missing or the read throws.
	 */
	public static boolean getCustomBoolean(String key) {
		boolean result = false;
		try {
			result = CacheFactory.PreferenceStore.getBoolean(
					ContextUtils.getSharedContext(),
					"SHANLIAOPREFERENCE",
					"PreferenceKey_Custom" + key,
					false);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The key joins prefix, key, user id and network type name, e.g. key k, user id 42 and a
	 * network type named X give PreferenceKey_Customk42X, so the flag is kept per user and per
	 * network.
	 */
	public static void setCustomBooleanForUser(String key, boolean value) {
		CacheFactory.PreferenceStore.setBoolean(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"PreferenceKey_Custom"
						+ key
						+ CurrentUserManager.getInstance().getUserId()
						+ ConnectionInfo.getInstance().getNetworkType().name(),
				value);
	}

	/**
	 * Only removes the entry while the same user and network type are current, since both are part
	 * of the key.
	 */
	public static void removeCustomPreferenceForUser(String key) {
		CacheFactory.PreferenceStore.removeValue(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"PreferenceKey_Custom"
						+ key
						+ CurrentUserManager.getInstance().getUserId()
						+ ConnectionInfo.getInstance().getNetworkType().name());
	}

	public static void setDefaultPreference(String value) {
		setCustomPreference("", value);
	}

	public static String getDefaultPreference() {
		return getCustomPreference("");
	}

	/**
	 * Stored as the text true or false, which isNeverAlertInternet turns back with
	 * CacheFactory.StringUtils.toBoolean.
	 */
	public static void setNeverAlertInternet(boolean tip) {
		setCustomPreference(
				"preference_never_alert_internet_key",
				Boolean.toString(tip));
	}

	public static boolean isNeverAlertInternet() {
		return CacheFactory.StringUtils
				.toBoolean(getCustomPreference("preference_never_alert_internet_key"));
	}

	/**
	 * Unlike getCustomPreferenceIn, this read has no try/catch, so an exception from the store
	 * reaches the caller.
	 */
	public static String getCustomPreference(String key) {
		return CacheFactory.PreferenceStore.getString(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"PreferenceKey_Custom" + key);
	}

	/**
	 * Stores the code as a decimal string in its own file; getVersionNameAndDbVersion parses it
	 * back.
	 */
	public static void setVersionNameAndDbVersion(int versionCode) {
		setCustomPreferenceIn(
				"PreferenceKey_VersionNameAndDbVersion",
				"PreferenceKey_VersionNameAndDbVersion",
				String.valueOf(versionCode));
	}

	public static int getVersionNameAndDbVersion() {
		String value = getCustomPreferenceIn(
				"PreferenceKey_VersionNameAndDbVersion",
				"PreferenceKey_VersionNameAndDbVersion");
		// Missing text gives 0, and text that is not an integer is logged and also gives 0.
		int code = 0;
		if (!StringUtils.isEmpty(value)) {
			try {
				code = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				Logger.logException(e);
			}
		}
		return code;
	}

	public static void setLogUploadUseridList(String psValue) {
		setCustomPreference(
				"PreferenceKey_LogUploadUseridList",
				psValue);
	}

	public static String getLogUploadUseridList() {
		return getCustomPreference("PreferenceKey_LogUploadUseridList");
	}

	/**
	 * A null environment changes nothing and keeps any earlier value; the stored text is what
	 * getEnvironment passes to NetworkType.fromString.
	 */
	public static void setEnvironment(NetworkType environment) {
		if (environment != null) {
			putPreference("SHANLIAO_ENV",
					environment.getValue());
		}
	}

	public static NetworkType getEnvironment() {
		String val = getPreferenceValue("SHANLIAO_ENV");
		CacheFactory.PreferenceStore.getString(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"SHANLIAO_ENV");
		// Null when no environment was ever stored.
		return val == null ? null : NetworkType.fromString(val);
	}

	/**
	 * commit() writes synchronously and returns whether it succeeded; that result is not used
	 * here.
	 */
	public static void setGuideUp(Context context, boolean isGuide) {
		SharedPreferences preferences = context.getSharedPreferences(
				"SHANLIAOPREFERENCE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("PreferenceKey_guide_up",
				isGuide);
		editor.commit();
	}

	/**
	 * Returns true until setGuideUp(context, false) has been committed.
	 */
	public static boolean isGuideUp(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"SHANLIAOPREFERENCE",
				Context.MODE_PRIVATE);
		return preferences.getBoolean(
				"PreferenceKey_guide_up", true);
	}

	public static void setGuideDown(Context context, boolean isGuide) {
		SharedPreferences preferences = context.getSharedPreferences(
				"SHANLIAOPREFERENCE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(
				"PreferenceKey_guide_down", isGuide);
		editor.commit();
	}

	public static boolean isGuideDown(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"SHANLIAOPREFERENCE",
				Context.MODE_PRIVATE);
		// Returns true until setGuideDown(context, false) has been committed.
		return preferences.getBoolean(
				"PreferenceKey_guide_down", true);
	}

	
	/**
	 * The flag is a string read with Boolean.parseBoolean, so only a case-insensitive true turns
	 * it on and a missing value is false; DownloadTask uses it to choose how detailed its error
	 * messages are.
	 */
	public static boolean isDebugMode() {
		String debug = CacheFactory.PreferenceStore.getString(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"PreferenceKey_Debug_Mode");
		return debug == null ? false : Boolean.parseBoolean(debug);
	}

	/**
	 * Stores toString(), which getNetworkType reads back with valueOf, so the round trip works
	 * only while toString returns the constant's name; a null argument throws
	 * NullPointerException.
	 */
	public static void setNetworkType(NetworkType networkType) {
		CacheFactory.PreferenceStore.setString(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"PreferenceKey_Network_Type",
				networkType.toString());
	}

	public static NetworkType getNetworkType() {
		NetworkType networkType = null;
		String type = CacheFactory.PreferenceStore.getString(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"PreferenceKey_Network_Type");
		// Null when nothing is stored; text naming no constant makes valueOf throw, which is
		// printed and also leaves null.
		if (type != null) {
			try {
				networkType = NetworkType.valueOf(type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return networkType;
	}

	/**
	 * The key is CheckNewVersion plus the store's user key, so info saved under one user key is
	 * not seen under another; parse receives whatever the store returns, possibly null.
	 */
	public static NewVersionInfo getNewVersionInfo() {
		return NewVersionInfo
				.parse(CacheFactory.PreferenceStore.getString(
						ContextUtils.getSharedContext(),
						"SHANLIAOPREFERENCE",
						"CheckNewVersion"
								+ CacheFactory.PreferenceStore
										.getUserKey(ContextUtils
												.getSharedContext())));
	}

	/**
	 * A null info is ignored; otherwise its JSON goes under the same per-user key
	 * getNewVersionInfo reads.
	 */
	public static void setNewVersionInfo(NewVersionInfo info) {
		if (info != null) {
			CacheFactory.PreferenceStore.setString(
					ContextUtils.getSharedContext(),
					"SHANLIAOPREFERENCE",
					"CheckNewVersion"
							+ CacheFactory.PreferenceStore
									.getUserKey(ContextUtils
											.getSharedContext()), info.toJson());
		}
	}

	/**
	 * Null results are skipped; the JSON is stored under the unprefixed key CheckVersionResult.
	 */
	public static void setCheckVersionResult(CheckVersionResult result) {
		if (result != null) {
			putPreference(
					"CheckVersionResult",
					result.toJson());
		}
	}

	public static CheckVersionResult getCheckVersionResult() {
		String result = null;
		result = getPreferenceValue("CheckVersionResult");
		CacheFactory.PreferenceStore.getString(
				ContextUtils.getSharedContext(),
				"SHANLIAOPREFERENCE",
				"CheckVersionResult");

		// Null when nothing is stored, otherwise the JSON saved by setCheckVersionResult is
		// parsed.
		return result == null ? null : CheckVersionResult.parse(result);
	}

	/**
	 * Per-user integer under user id + PreferenceKey_preload; a user who never set a count gets 2.
	 */
	public static int getPreloadCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"SHANLIAOPREFERENCE",
				Context.MODE_PRIVATE);
		return preferences
				.getInt(CurrentUserManager.getInstance().getUserId()
						+ "PreferenceKey_preload",
						2);
	}

	/**
	 * Saved with putInt under the same per-user key, so it must be read with getInt as
	 * getPreloadCount does.
	 */
	public static void setPreloadCount(Context context, int count) {
		SharedPreferences preferences = context.getSharedPreferences(
				"SHANLIAOPREFERENCE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(CurrentUserManager.getInstance().getUserId()
				+ "PreferenceKey_preload", count);
		editor.commit();
	}

	/**
	 * The int is stored as decimal text under an unprefixed key.
	 */
	public static void setDownloadType(int count) {
		putPreference("PreferenceKey_Download_type",
				String.valueOf(count));
	}

	/**
	 * PERMANENT gives true and STOP gives false; any other text is read as an end time in epoch
	 * milliseconds, with 0 as the fallback for missing or non-numeric text. Logging stays on only
	 * while that time lies ahead, e.g. a stored 5000 with the clock at 4000 gives true, and at
	 * 6000 gives false.
	 */
	public static boolean isLogEnabled() {
		String filedName = "file_need_Log";
		String key = "key_need_Log";
		String values = getCustomPreferenceIn(filedName, key);
		boolean isLog = true;
		if (LogState.PERMANENT.toString().equals(values)) {
			isLog = true;
		} else if (LogState.STOP.toString().equals(values)) {
			isLog = false;
		} else {
			long endTime = CacheFactory.StringUtils.toLong(values, 0L);
			// An end time equal to the current time already counts as expired.
			if (endTime <= System.currentTimeMillis()) {
				isLog = false;
			}
		}
		return isLog;
	}

	/**
	 * START stores continueTime itself as the end time, so it must be an absolute time in
	 * milliseconds for isLogEnabled's comparison with the clock to work; a null state changes
	 * nothing.
	 */
	public static void setLogState(LogState logState, long continueTime) {
		String filedName = "file_need_Log";
		String key = "key_need_Log";
		if (logState != null) {
			switch (logState) {
			case START:
				setCustomPreferenceIn(filedName, key,
						String.valueOf(continueTime));
				break;
			case STOP:
				setCustomPreferenceIn(filedName, key, logState.toString());
				break;
			case PERMANENT:
				setCustomPreferenceIn(filedName, key, logState.toString());
				break;
			default:
				setCustomPreferenceIn(filedName, key, LogState.STOP.toString());
				break;
			}
		}
	}

	/**
	 * True only after setUploadInstall has stored the text true; no method here clears it.
	 */
	public static boolean isUploadInstall() {
		String filedName = "upload_install";
		String key = "install_UploadInstall";
		return CacheFactory.StringUtils.toBoolean(getCustomPreferenceIn(filedName, key));
	}

	public static void setUploadInstall() {
		String filedName = "upload_install";
		String key = "install_UploadInstall";
		setCustomPreferenceIn(filedName, key, String.valueOf(true));
	}
	
	//DeviceUuid
	public static void setDeviceUuid(String deviceUuid) {
		// Unprefixed key, read back by getDeviceUuid through getPreferenceValue.
		putPreference(
				"PreferenceKey_DeviceUuid",deviceUuid);
	}
	

	public static String getDeviceUuid() {
		return getPreferenceValue("PreferenceKey_DeviceUuid");
	}
	
	/**
	 * 
	 * @param needLogout 是否需要登出
	 */
	public static void setNeedLogout(boolean needLogout) {
		// Stored as text; isNeedLogout treats a missing value as false.
		CacheFactory.PreferenceStore.setString(ContextUtils.getSharedContext(), "SHANLIAOPREFERENCE", "PreferenceKey_NeedLogout", String.valueOf(needLogout));
		
	}
	
	public static boolean isNeedLogout() {
		String val = CacheFactory.PreferenceStore.getString(ContextUtils.getSharedContext(), "SHANLIAOPREFERENCE", "PreferenceKey_NeedLogout");
		return val == null ? false : Boolean.parseBoolean(val);
	}
	
	/**
	 * 设置当前相机 输出文件地址
	 * @param file 文件地址
	 */
	public static void setCurrentPhotoFile(File file){
		// A null file leaves any earlier path in place; only the path string is saved.
		if(file!=null){
			CacheFactory.PreferenceStore.setString(ContextUtils.getSharedContext(), "SHANLIAOPREFERENCE", "CurrentPhotoFile", file.getPath());
		}
	}

}

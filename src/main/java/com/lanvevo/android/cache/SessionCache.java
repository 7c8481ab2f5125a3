/*
 * Keeps the login state across restarts. The saved user id and the login-completed flag are stored
 * in the same preferences file as PreferenceStore, while the forced-logout flag is stored through
 * AppPreferences. setLoggedIn(false) also clears that forced-logout flag, tying logging out to the
 * pending forced logout.
 */
package com.lanvevo.android.cache;

/**
 * The login flags that outlive the process: whether a user has logged in on this device (a saved
 * user id), whether the login screen finished, and whether the server ended the session so the
 * next screen must log out.
 */
public class SessionCache {
	/**
	 * Must match PreferenceStore's FILE, because both classes store their keys in this one file.
	 */
	private static final String FILE = "SHANLIAOPREFERENCE";
	private static final String KEY_USER_ID = "PreferenceKey_SessionUserId";
	private static final String KEY_LOGGED_IN = "PreferenceKey_LoginCompleted";

	protected SessionCache() {
	}

	public static void saveUserId(String userId) {
		// setString removes the key for a null value, so saveUserId(null) has the same effect as
		// clear.
		PreferenceStore.setString(ContextUtils.getSharedContext(), FILE, KEY_USER_ID, userId);
	}

	/**
	 * True when a user id was saved and not cleared since.
	 */
	public static boolean hasSession() {
		String userId = PreferenceStore.getString(ContextUtils.getSharedContext(), FILE, KEY_USER_ID);
		// An empty id counts as no session: "" gives false, just as a missing key does.
		return userId != null && userId.length() > 0;
	}

	public static void clear() {
		// Only the user id is removed; the login-completed flag and the forced-logout flag stay as
		// they are.
		PreferenceStore.removeValue(ContextUtils.getSharedContext(), FILE, KEY_USER_ID);
	}

	/**
	 * Marks that the server ended the session; isLogoutRequired then reads true.
	 */
	public static void setLoggedOut(boolean loggedOut) {
		AppPreferences.setNeedLogout(loggedOut);
	}

	public static boolean isLogoutRequired() {
		return AppPreferences.isNeedLogout();
	}

	public static boolean isLoggedIn() {
		return PreferenceStore.getBoolean(ContextUtils.getSharedContext(), FILE, KEY_LOGGED_IN, false);
	}

	/**
	 * Logging out (false) also carries out a pending forced logout, so it is asked for once.
	 */
	public static void setLoggedIn(boolean loggedIn) {
		PreferenceStore.setBoolean(ContextUtils.getSharedContext(), FILE, KEY_LOGGED_IN, loggedIn);
		if (!loggedIn) {
			// The login flag is written first, then any pending forced logout is cleared.
			AppPreferences.setNeedLogout(false);
		}
	}

	public static void setLoginCompleted(boolean completed) {
		setLoggedIn(completed);
	}
}

/*
 * Keeps the session's strings and login flag in a SharedPreferences file, which must be set with
 * setSessionStore before use. Until then, reads give empty text or false and writes are dropped.
 * Every write commits synchronously. The server clock offset is static and shared by all
 * instances, while the preferences and platform belong to each instance.
 */
package com.d.a.b.a.model;

import android.content.SharedPreferences;

import com.app.sdk.client.core.data.dao.SettingsStore;
import com.d.a.b.a.g.DeviceInfo;
import com.sdk.common.base.core.data.constant.PlatformType;

/**
 * The login session: its tokens, the ids it was opened for and whether it is logged in, kept in
 * the session file of the current environment (setSessionStore). It also holds the offset of the
 * server's clock, which Urls.serverTimeMillis adds to the local one.
 */
public abstract class SessionStore {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_LOGGED_IN = "logged_in";

    /**
     * Starts at 0, meaning no offset, until setSessionId stores one; resetSession sets it back to
     * 0.
     */
    private static volatile long serverTimeOffset;

    /**
     * Volatile, and each method reads it once into a local, so a concurrent swap of the file
     * cannot change it partway through a method.
     */
    private volatile SharedPreferences preferences;

    /**
     * ANDROID until setPlatform changes it.
     */
    private volatile PlatformType platform = PlatformType.ANDROID;

    /**
     * The settings store of the session's database.
     */
    protected abstract SettingsStore store();

    public void setSessionStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setPlatform(PlatformType platform) {
        this.platform = platform;
    }

    public PlatformType getPlatform() {
        return platform;
    }

    /**
     * Takes the server's clock minus the local clock, in milliseconds.
     */
    public void setSessionId(long serverTimeOffset) {
        // Example: a server clock that is 1500 ms ahead of the device is stored as 1500.
        SessionStore.serverTimeOffset = serverTimeOffset;
    }

    public static long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public void setTokens(String token, String refreshToken) {
        put(KEY_TOKEN, token);
        put(KEY_REFRESH_TOKEN, refreshToken);
    }

    public String getToken() {
        return get(KEY_TOKEN);
    }

    public String getRefreshToken() {
        return get(KEY_REFRESH_TOKEN);
    }

    /**
     * The token that identifies the session.
     */
    public String getSession() {
        return getToken();
    }

    public void setUid(String uid) {
        put(KEY_UID, uid);
    }

    public String getUid() {
        return get(KEY_UID);
    }

    public void setAccountId(String accountId) {
        put(KEY_ACCOUNT_ID, accountId);
    }

    public String getAccountId() {
        return get(KEY_ACCOUNT_ID);
    }

    public void setLoggedIn(boolean loggedIn) {
        SharedPreferences current = preferences;
        if (current != null) {
            // commit writes synchronously, so the flag is saved by the time this call returns.
            current.edit().putBoolean(KEY_LOGGED_IN, loggedIn).commit();
        }
    }

    public boolean isLoggedIn() {
        SharedPreferences current = preferences;
        return current != null && current.getBoolean(KEY_LOGGED_IN, false);
    }

    public String getDeviceId() {
        return DeviceInfo.getInstance().getUuid();
    }

    /**
     * Ends the session on this side: not logged in, and the server clock offset forgotten.
     */
    public void resetSession() {
        setLoggedIn(false);
        serverTimeOffset = 0L;
    }

    /**
     * Forgets the session's tokens and ids.
     */
    public void clearSession() {
        SharedPreferences current = preferences;
        if (current != null) {
            // The platform and the server clock offset are left untouched here; resetSession is
            // what clears the offset.
            current.edit().remove(KEY_TOKEN).remove(KEY_REFRESH_TOKEN).remove(KEY_UID)
                    .remove(KEY_ACCOUNT_ID).remove(KEY_LOGGED_IN).commit();
        }
    }

    private String get(String key) {
        SharedPreferences current = preferences;
        // A missing key also reads as empty text, so a cleared token and an unset one look the
        // same.
        return current == null ? "" : current.getString(key, "");
    }

    private void put(String key, String value) {
        SharedPreferences current = preferences;
        if (current != null) {
            // A null value is stored as empty text, matching what get returns for a missing key.
            current.edit().putString(key, value == null ? "" : value).commit();
        }
    }
}

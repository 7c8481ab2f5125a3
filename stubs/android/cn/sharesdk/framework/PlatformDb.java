/*
 * Keys are plain strings, and removeAccount clears every key, including any that callers put
 * themselves.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: what a platform keeps about the
 * account that authorised it. Platform.showUser fills it; Platform.removeAccount empties it.
 */
public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /**
     * "m", "f", or null when unknown.
     */
    public String getUserGender() {
        return get("gender");
    }

    public void removeAccount() {
        values.clear();
    }
}

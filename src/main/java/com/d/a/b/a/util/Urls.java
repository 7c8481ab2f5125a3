/*
 * Turns file keys from the server into addresses on the configured file host, joined with exactly
 * one slash. It also gives the local clock shifted by the server offset stored for the session.
 */
package com.d.a.b.a.util;

import com.d.a.b.a.model.SessionStore;
import com.lanvevo.android.env.ConnectionInfo;

/**
 * Addresses of the files the server names by key, and the server's clock.
 */
public final class Urls {
    private Urls() {
    }

    /**
     * True when url names its scheme ("http://...", "file://...").
     */
    public static boolean isAbsolute(String url) {
        // A match at index 0 leaves no scheme before the separator, so "://x" counts as relative,
        // and null also counts as relative.
        return url != null && url.indexOf("://") > 0;
    }

    /**
     * A key the server gave for a file, as the address of that file on the file host of the
     * environment the app is pointed at. Absolute addresses and empty text come back as they are.
     */
    public static String resolveUrl(String url) {
        if (StringUtils.isEmpty(url) || isAbsolute(url)) {
            return url;
        }
        String host = ConnectionInfo.getInstance().getFileHost();
        // Joins with exactly one slash: host "h/" with key "/a" gives "h/a", and host "h" with key
        // "a" also gives "h/a"; only the key's leading slash is ever trimmed.
        if (host.endsWith("/") && url.startsWith("/")) {
            return host + url.substring(1);
        }
        if (host.endsWith("/") || url.startsWith("/")) {
            return host + url;
        }
        return host + "/" + url;
    }

    /**
     * The local clock moved by the offset the server's clock had at login.
     */
    public static long serverTimeMillis() {
        return System.currentTimeMillis() + SessionStore.getServerTimeOffset();
    }
}

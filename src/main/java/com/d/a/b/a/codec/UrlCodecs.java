/*
 * Wraps URLEncoder and URLDecoder with a fixed UTF-8 charset, and passes null and empty text
 * straight through.
 */
package com.d.a.b.a.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * UTF-8 URL encoding, which is how text is kept in SQL literals: the encoded form holds no quote.
 * Null and empty text come back unchanged.
 */
public final class UrlCodecs {
    private UrlCodecs() {
    }

    public static String encode(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Every Java platform must support UTF-8, so the checked exception cannot arise here and
        // is rethrown unchecked.
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            // A '+' decodes to a space, and a malformed % sequence makes URLDecoder throw
            // IllegalArgumentException.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

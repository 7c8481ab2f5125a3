/*
 * Delegates to JsonUtil's lenient getters, so a missing key reads as 0 or empty text. Adds an
 * Optional reader and a put that skips nulls.
 */
package com.d.a.b.a.m;

import com.d.a.b.a.m.a.JsonObject;
import com.google.common.base.Optional;

/**
 * Field access written the other way round: the key first, the object last.
 */
public final class JsonFields {
    private JsonFields() {
    }

    public static long getLong(JsonObject json, String key) {
        return JsonUtil.getLong(json, key);
    }

    public static String getString(JsonObject json, String key) {
        return JsonUtil.getString(json, key);
    }

    public static Optional<String> getOptionalString(JsonObject json, String key) {
        // has also treats a JSON null as missing, so a null value gives absent rather than empty
        // text.
        return json.has(key) ? Optional.of(JsonUtil.getString(json, key)) : Optional.<String>absent();
    }

    /**
     * Puts value under key into json; a null value puts nothing.
     */
    public static void put(String key, Object value, JsonObject json) {
        if (value != null) {
            json.put(key, value);
        }
    }
}

/*
 * Wraps an org.json JSONObject and converts at the boundary. On the way in, unwrap turns
 * JsonObject and JsonArray into their org.json values. On the way out, wrap turns org.json values
 * back into wrappers, with JSON null as null. has, get and getObject all treat an explicit JSON
 * null as absent.
 */
package com.d.a.b.a.m.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object, over org.json.
 */
public final class JsonObject {
    private final JSONObject json;

    public JsonObject() {
        this(new JSONObject());
    }

    JsonObject(JSONObject json) {
        this.json = json;
    }

    /**
     * Parses JSON text that must hold an object.
     */
    public static JsonObject parse(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("no JSON text");
        }
        try {
            return new JsonObject(new JSONObject(text));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public boolean has(String key) {
        // A key that is present with a JSON null value counts as missing.
        return json.has(key) && !json.isNull(key);
    }

    /**
     * The nested object under key, or null when there is none.
     */
    public JsonObject getObject(String key) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? null : new JsonObject(value);
    }

    /**
     * The raw value under key (String, Boolean, Number, JsonObject or JsonArray), or null.
     */
    public Object get(String key) {
        return wrap(json.opt(key));
    }

    /**
     * Sets key to value; a null value removes the key. JsonObject and JsonArray values nest.
     */
    public JsonObject put(String key, Object value) {
        try {
            // org.json rejects a NaN or infinite number with JSONException, which is rethrown here
            // as unchecked.
            json.put(key, unwrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Values other than the two wrappers pass through unchanged, so strings, numbers and booleans
     * go in as they are.
     */
    static Object unwrap(Object value) {
        if (value instanceof JsonObject) {
            return ((JsonObject) value).json;
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).json;
        }
        return value;
    }

    /**
     * Every read goes through here, so callers see only wrappers and plain values, never org.json
     * types.
     */
    static Object wrap(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JsonArray((org.json.JSONArray) value);
        }
        return value;
    }
}

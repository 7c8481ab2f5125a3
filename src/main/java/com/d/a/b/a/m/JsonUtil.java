/*
 * Defensive readers over JsonObject and JsonArray. Numbers may arrive as numbers or numeric
 * strings, and booleans as booleans, numbers or strings. Nested objects and arrays may arrive
 * nested or as JSON text. Every failure ends in a default and parse failures are logged, so
 * callers never have to catch. All int readers go through getNullableLong, so one rule decides
 * what counts as a number.
 */
package com.d.a.b.a.m;

import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.util.Logger;
import com.google.common.base.Optional;

/**
 * Lenient readers: a missing key or a value of another type gives the default (0, false, "",
 * an empty object or array) instead of an exception. Codecs extend it to call these unqualified.
 */
public class JsonUtil {
    protected JsonUtil() {
    }

    public static String getString(JsonObject json, String key) {
        Object value = json.get(key);
        // A nested object or array gives empty text rather than its JSON; a number or boolean
        // gives its toString form.
        return value == null || value instanceof JsonObject || value instanceof JsonArray ? "" : value.toString();
    }

    public static String optString(JsonObject json, String key) {
        return getString(json, key);
    }

    public static long getLong(JsonObject json, String key) {
        Long value = getNullableLong(json, key);
        return value == null ? 0L : value;
    }

    /**
     * The number under key, or null when it is missing or not a number.
     */
    public static Long getNullableLong(JsonObject json, String key) {
        Object value = json.get(key);
        if (value instanceof Number) {
            // A fractional number is truncated by longValue, so 2.9 reads as 2.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Text is trimmed first, so " 42 " reads as 42, while "4.2" fails parseLong and
                // gives null.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static int getInt(JsonObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JsonObject json, String key, int defaultValue) {
        Optional<Integer> value = getOptionalInt(json, key);
        return value.isPresent() ? value.get() : defaultValue;
    }

    public static int getIntOrDefault(JsonObject json, String key, int defaultValue) {
        return getInt(json, key, defaultValue);
    }

    /**
     * The number under key, boxed; 0 when it is missing, as getInt gives.
     */
    public static Integer getValue(JsonObject json, String key) {
        return getInt(json, key);
    }

    public static Optional<Integer> getOptionalInt(JsonObject json, String key) {
        Long value = getNullableLong(json, key);
        // intValue keeps only the low 32 bits, so a long beyond the int range wraps; for example,
        // 4294967297 becomes 1.
        return value == null ? Optional.<Integer>absent() : Optional.of(value.intValue());
    }

    public static boolean getBoolean(JsonObject json, String key) {
        Object value = json.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any nonzero number is true, but a fraction below 1, such as 0.5, truncates to 0 and
            // reads false.
            return ((Number) value).intValue() != 0;
        }
        // Text is true only when it equals "true" ignoring case; any other text, and every other
        // type, reads false.
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    public static double getDouble(JsonObject json, String key) {
        Object value = json.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // As in the long reader, text is trimmed, and a failed parse falls back to 0.
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0d;
            }
        }
        return 0d;
    }

    /**
     * The array under key; an array held as JSON text is parsed. Empty when missing.
     */
    public static JsonArray getArray(JsonObject json, String key) {
        Object value = json.get(key);
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }
        // A string that is not an array's JSON text is logged and falls through to the empty
        // array.
        if (value instanceof String) {
            try {
                return JsonArray.parse((String) value);
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
        // The empty array is new on each call and is not stored back under the key.
        return new JsonArray();
    }

    /**
     * The object under key; an object held as JSON text is parsed. Empty when missing.
     */
    public static JsonObject getObject(JsonObject json, String key) {
        Object value = json.get(key);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        if (value instanceof String) {
            try {
                return JsonObject.parse((String) value);
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
        return new JsonObject();
    }

    /**
     * The object at index, empty when the element is not one.
     */
    public static JsonObject getObject(JsonArray array, int index) {
        try {
            // JsonArray.get already parses a string element, so only a missing or non-object
            // element reaches the catch.
            return array.get(index);
        } catch (ParseException e) {
            Logger.logException(e);
            return new JsonObject();
        }
    }

    public static JsonObject getObjectAt(JsonArray array, int index) {
        return getObject(array, index);
    }
}

/*
 * Static helpers that copy Java lists into a JsonArray and back. Numbers and strings go in element
 * by element, and toValues reads each element out as text.
 */
package com.d.a.b.a.m;

import com.d.a.b.a.m.a.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Between lists and JSON arrays. toValues and fromValues carry one JSON text per element, the form
 * the value tables store; JsonArray.get parses such an element back into its object.
 */
public final class JsonArrays {
    private JsonArrays() {
    }

    public static JsonArray toJsonArray(List<Long> values) {
        JsonArray result = new JsonArray();
        for (Long value : values) {
            result.add(value);
        }
        return result;
    }

    public static JsonArray toStringArray(List<String> values) {
        JsonArray result = new JsonArray();
        for (String value : values) {
            result.add(value);
        }
        return result;
    }

    public static List<String> toValues(JsonArray array) {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < array.size(); i++) {
            // getString gives an object or array element as its JSON text and a JSON null as null,
            // so the resulting list can hold nulls.
            result.add(array.getString(i));
        }
        return result;
    }

    public static JsonArray fromValues(List<String> values) {
        return toStringArray(values);
    }
}

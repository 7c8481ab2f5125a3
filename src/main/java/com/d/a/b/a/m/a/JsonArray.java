/*
 * Wraps an org.json JSONArray and exposes size, append and two readers. get turns an element into
 * a JsonObject, parsing it first when it is stored as text. getString turns any element into text.
 * The json field is package-visible so JsonObject can unwrap an array when nesting it.
 */
package com.d.a.b.a.m.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON array, over org.json. An element may be an object or the JSON text of one: get and
 * getObject read both.
 */
public final class JsonArray {
    final JSONArray json;

    public JsonArray() {
        this(new JSONArray());
    }

    JsonArray(JSONArray json) {
        this.json = json;
    }

    /**
     * Parses JSON text that must hold an array.
     */
    public static JsonArray parse(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("no JSON text");
        }
        try {
            return new JsonArray(new JSONArray(text));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public int size() {
        return json.length();
    }

    /**
     * Appends a value: a JsonObject, a JsonArray, a String, a Number or a Boolean.
     */
    public JsonArray add(Object value) {
        // unwrap passes in the inner org.json value, so a nested wrapper is stored as real JSON
        // rather than as an opaque object.
        json.put(JsonObject.unwrap(value));
        return this;
    }

    /**
     * The object at index. An element that is a string is parsed as the JSON text of an object.
     */
    public JsonObject get(int index) throws ParseException {
        Object value = json.opt(index);
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof String) {
            return JsonObject.parse((String) value);
        }
        // A missing index reads as null from opt and also ends up here.
        throw new ParseException("no object at " + index + ": " + value);
    }

    public JsonObject getObject(int index) throws ParseException {
        return get(index);
    }

    /**
     * The element at index as text: a string as it is, any other value as its JSON text.
     */
    public String getString(int index) {
        Object value = json.opt(index);
        // JSONObject.NULL is org.json's marker for a JSON null, so both it and a missing index
        // give null.
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

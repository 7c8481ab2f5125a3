/*
 * Static shortcuts for parsing JSON text into a JsonObject or JsonArray and for making new empty
 * ones. parse and parseObject do the same thing, as do createArray and newArray.
 */
package com.d.a.b.a.m;

import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;

/**
 * Makes JSON values: parsed from text, or new and empty. Not final, so that a mapper can extend it
 * and call these unqualified.
 */
public class JsonFactory {
    /**
     * Protected, so only subclasses can make an instance.
     */
    protected JsonFactory() {
    }

    public static JsonObject parse(String text) throws ParseException {
        return JsonObject.parse(text);
    }

    public static JsonObject parseObject(String text) throws ParseException {
        return JsonObject.parse(text);
    }

    /**
     * Throws ParseException for null text or for text that is not an array.
     */
    public static JsonArray parseArray(String text) throws ParseException {
        return JsonArray.parse(text);
    }

    public static JsonArray createArray() {
        return new JsonArray();
    }

    public static JsonArray newArray() {
        return new JsonArray();
    }

    public static JsonObject emptyObject() {
        return new JsonObject();
    }
}

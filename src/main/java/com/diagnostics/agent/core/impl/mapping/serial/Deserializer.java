/*
 * Creates an object of the given type through its no-argument constructor, even a private one,
 * then walks the class and its superclasses, setting each instance field whose name is a key in
 * the JSON text. Static, transient and synthetic fields are skipped. String, int, long, double and
 * boolean fields are converted by way of their text; any other field gets the parsed JSON value as
 * it is, so a type mismatch fails in Field.set.
 */
package com.diagnostics.agent.core.impl.mapping.serial;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads what Serializer wrote into a new instance of the given class (which needs a no-argument
 * constructor). Fields missing from the text keep their initial values.
 */
public final class Deserializer {
    private Deserializer() {
    }

    public static <T> T deserialize(String text, Class<T> type) throws Exception {
        JSONObject json = new JSONObject(text);
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        // Stops at Object, so inherited fields are filled too; a subclass field and an inherited
        // field with the same name are both set from the same key.
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !json.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(object, convert(json.get(field.getName()), field.getType()));
            }
        }
        return object;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            // Converts by text: a JSON null becomes the string "null" for a String field, and JSON
            // 5 gives Integer 5 for an int field.
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            // JSON 5.0 for an int field reads as "5.0" and throws NumberFormatException, as does
            // "abc".
            return Integer.valueOf(value.toString());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Any text other than "true", in any letter case, gives false, so "yes" becomes false
            // rather than failing.
            return Boolean.valueOf(value.toString());
        }
        // Other field types receive the raw parsed value, such as a JSONObject or JSONArray,
        // without conversion.
        return value;
    }
}

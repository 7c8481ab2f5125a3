/*
 * Turns an object into flat JSON text by reflection, walking from its runtime class up to Object
 * and taking every instance field that is not transient or synthetic.
 */
package com.diagnostics.agent.core.impl.mapping.serial;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes a plain object as JSON text: each instance field (text, number or flag) under its name.
 * Deserializer reads it back.
 */
public final class Serializer {
    private Serializer() {
    }

    public static String serialize(Object object) throws Exception {
        JSONObject json = new JSONObject();
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                // Null fields are left out. Subclasses come first, so a subclass field hides a
                // superclass field of the same name. Any value that is not a number or boolean
                // goes in as its toString() text.
                if (value != null && !json.has(field.getName())) {
                    json.put(field.getName(), value instanceof Number || value instanceof Boolean ? value : value.toString());
                }
            }
        }
        return json.toString();
    }
}

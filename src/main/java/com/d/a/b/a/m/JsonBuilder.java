/*
 * A fluent wrapper around one JsonObject. Every put and add variant funnels into put, which skips
 * null values and unwraps a Guava Optional first. build returns that same object, not a copy, so
 * later puts still change it.
 */
package com.d.a.b.a.m;

import com.d.a.b.a.m.a.JsonObject;
import com.google.common.base.Optional;

/**
 * Builds a JsonObject one key at a time. A null value or an absent Optional puts nothing, so the
 * key stays out of the object. Each put… has an add… of the same meaning.
 */
public final class JsonBuilder {
    private final JsonObject json = new JsonObject();

    /**
     * An Optional value puts what it holds, or nothing when it is absent.
     */
    public JsonBuilder put(String key, Object value) {
        // Checked before null so an Optional is never stored as the value itself; an absent one
        // adds nothing.
        if (value instanceof Optional) {
            return putOptional(key, (Optional<?>) value);
        }
        if (value != null) {
            json.put(key, value);
        }
        return this;
    }

    public JsonBuilder putBoolean(String key, boolean value) {
        // The boolean is boxed and goes through put unchanged, so false is stored, not skipped.
        return put(key, value);
    }

    public JsonBuilder putNullable(String key, Object value) {
        return put(key, value);
    }

    public JsonBuilder putIf(boolean condition, String key, Object value) {
        return condition ? put(key, value) : this;
    }

    public JsonBuilder putOptional(String key, Optional<?> value) {
        // A null Optional reference is treated like an absent one.
        return value != null && value.isPresent() ? put(key, value.get()) : this;
    }

    public JsonBuilder putIfSet(String key, Optional<?> value) {
        return putOptional(key, value);
    }

    public JsonBuilder add(String key, Object value) {
        return put(key, value);
    }

    public JsonBuilder addIf(boolean condition, String key, Object value) {
        return putIf(condition, key, value);
    }

    public JsonBuilder addOptional(String key, Optional<?> value) {
        return putOptional(key, value);
    }

    public JsonObject build() {
        return json;
    }
}

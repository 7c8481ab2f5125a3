/*
 * Keeps string settings in a ConcurrentHashMap, so any thread can read and write them.
 */
package com.lib.base.common.core.observer.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings kept in memory; a null value removes the setting.
 */
public class ConfigBase {
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    public void set(String key, String value) {
        // ConcurrentHashMap refuses null values, so null removes the key instead, and get then
        // returns null for it.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}

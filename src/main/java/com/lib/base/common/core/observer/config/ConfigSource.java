/*
 * Reads and writes string settings by key.
 */
package com.lib.base.common.core.observer.config;

/**
 * Named settings to read and write.
 */
public interface ConfigSource {
    String get(String key);

    void set(String key, String value);
}

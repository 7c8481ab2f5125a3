/*
 * Contract for an id source that isEnabled can switch off.
 */
package com.shared.lib.client.core.services;

/**
 * Makes ids for the client; isEnabled tells whether its ids are to be used.
 */
public interface IdGenerator {
    boolean isEnabled();

    String generateId();
}

/*
 * Two network kinds, each with the fixed integer code that getValue returns; NOT_WIFI gives 2.
 */
package com.app.sdk.lib.core.model.entity;

/**
 * Whether a report was made on Wi-Fi, sent as "nt".
 */
public enum OwnerDetails {
    WIFI(1),
    NOT_WIFI(2);

    private final int value;

    OwnerDetails(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Maps stored integer codes to network kinds and back; from scans every constant and maps any code
 * it does not know to UNKNOWN.
 */
package com.app.sdk.client.core.model.types;

/**
 * The network a usage record was made on.
 */
public enum ConnectionType {
    UNKNOWN(0),
    NOT_CONNECTED(1),
    WIFI(2),
    DATA(3);

    private final int value;

    ConnectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ConnectionType from(int value) {
        for (ConnectionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // For example, from(7) gives UNKNOWN, the same result as the real code 0.
        return UNKNOWN;
    }
}

/*
 * Maps a server event's numeric type to a constant: 1 gives SERVER_EXCEPTION, and 0 or any code
 * without a constant, e.g. 2, falls back to UNKNOWN through from.
 */
package com.messaging.sdk.core.base.model.event;

/**
 * An event the server announces on the connection, by its type code.
 */
public enum ServerEventType {
    UNKNOWN(0),
    /**
     * The server failed; the connection should be made again.
     */
    SERVER_EXCEPTION(1);

    private final int value;

    ServerEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ServerEventType from(int value) {
        for (ServerEventType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

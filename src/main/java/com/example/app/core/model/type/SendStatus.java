/*
 * Send states with integer codes; from scans them and returns UNKNOWN for any code without a
 * match, such as 0 or 3.
 */
package com.example.app.core.model.type;

public enum SendStatus {
    UNKNOWN(-1),
    SENDING(1),
    FAILED(2);
    private final int value;

    SendStatus(int value) {
        this.value = value;
    }

    public static SendStatus from(int value) {
        for (SendStatus status : values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}

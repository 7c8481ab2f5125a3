/*
 * Maps the integer status of a version check to one of three constants, 0 to 2, and back.
 */
package com.d.a.b.a.model.f;

/**
 * What a version check found: the server's "sts".
 */
public enum ResultStatus {
    NO_UPGRADE(0),
    COULD_UPGRADE(1),
    MUST_UPGRADE(2);

    private final int value;

    ResultStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The status with this value, or null for a value the app does not know.
     */
    public static ResultStatus from(int value) {
        // Scans the three constants in order; e.g. from(2) gives MUST_UPGRADE, while from(3) falls
        // through to null.
        for (ResultStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}

/*
 * Maps login failure codes 1 to 3 to constants; unlike the other code enums here, from gives null
 * rather than a default for codes that match none.
 */
package com.app.sdk.core.api.model.status;

/**
 * Why a socket login failed, from the code of its response.
 */
public enum LoginStatus {
    FAIL(1),
    TOKEN_EXPIRED(2),
    UNKNOWN_ERROR(3);

    private final int value;

    LoginStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The status of this code, or null for a code that names none.
     */
    public static LoginStatus from(int value) {
        for (LoginStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // For example, from(0) returns null, so callers must check before using the result.
        return null;
    }
}

/*
 * Maps the numeric reason in a close message to a named reason, and back again through getValue;
 * each constant has its own code, from 0 to 5.
 */
package com.messaging.sdk.core.base.model.event;

/**
 * Why the server ended a logged-in connection, by the reason code of its close message.
 */
public enum LoginError {
    UNKNOWN(0),
    CURRENT_USER_BE_BANNED(1),
    REPEAT_LOGIN(2),
    NOT_USER_ID(3),
    ACCOUNT_REMOVED(4),
    DISCONNECT_BY_OTHER(5);

    private final int value;

    LoginError(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * UNKNOWN for a code that names no reason.
     */
    public static LoginError from(int value) {
        // A linear search over the constants; any other code, e.g. 7 or -1, gives UNKNOWN, just as
        // 0 does.
        for (LoginError error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return UNKNOWN;
    }
}

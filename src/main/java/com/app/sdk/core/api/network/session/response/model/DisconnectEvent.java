/*
 * Wraps a server close reason, and Reason.from maps a wire code to its constant.
 */
package com.app.sdk.core.api.network.session.response.model;

/**
 * The server closed the session, for the reason given.
 */
public final class DisconnectEvent {
    public enum Reason {
        UNKNOWN(0),
        CURRENT_USER_BE_BANNED(1),
        REPEAT_LOGIN(2),
        NOT_USER_ID(3),
        ACCOUNT_REMOVED(4),
        DISCONNECT_BY_OTHER(5);

        private final int value;

        Reason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans every constant for a matching code. Any code without a match, such as 7 or -1,
         * falls back to UNKNOWN, the same result as code 0.
         */
        public static Reason from(int value) {
            for (Reason reason : values()) {
                if (reason.value == value) {
                    return reason;
                }
            }
            return UNKNOWN;
        }
    }

    private final Reason reason;

    /**
     * The reason is stored as given, with no null check.
     */
    public DisconnectEvent(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}

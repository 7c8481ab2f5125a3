/*
 * Holds only the Type enum, and the private constructor stops any instance from being made.
 */
package com.client.core.base.api.protocol.auth.code;

/**
 * How a verification code reaches the phone.
 */
public final class VerificationChannel {

    private VerificationChannel() {
    }

    /**
     * getValue gives the wire code: 1 for TEXT and 2 for VOICE.
     */
    public enum Type {
        TEXT(1),
        VOICE(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

/*
 * Holds an enum of subscription actions, each tied to a fixed integer code that getValue returns
 * instead of the ordinal.
 */
package com.d.b.a.l.a.b.a.a;

public final class SubscriptionCommands {

    public enum SubscriptionAction {
        SUBSCRIBE(1), UNSUBSCRIBE(2);

        private final int code;

        SubscriptionAction(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }
}

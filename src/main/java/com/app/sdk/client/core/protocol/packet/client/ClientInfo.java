/*
 * A non-instantiable holder for the OsType codes the client reports; OsType maps 0 and 1 to
 * constants and any other code to UNKNOWN.
 */
package com.app.sdk.client.core.protocol.packet.client;

/**
 * What the client tells about itself.
 */
public final class ClientInfo {
    private ClientInfo() {
    }

    public enum OsType {
        UNKNOWN(0),
        ANDROID(1);

        private final int value;

        OsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * For example, from(2) gives UNKNOWN; the method never returns null.
         */
        public static OsType from(int value) {
            for (OsType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}

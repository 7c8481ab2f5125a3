/*
 * Lists the push channels, each with the integer code that is sent for it; UNKNOWN is 0.
 */
package com.d.a.b.a.model.f;

/**
 * The push channel an uploaded token belongs to.
 */
public enum ProtocolType {
    UNKNOWN(0),
    HUA_WEI_NOTIFY(1);

    private final int value;

    ProtocolType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * A single device kind, ANDROID, whose getValue returns the integer code 1.
 */
package com.app.sdk.lib.core.model.entity;

/**
 * The kind of device a request comes from, sent as "dv".
 */
public enum RequestOwner {
    ANDROID(1);

    private final int value;

    RequestOwner(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Single-value enum whose int code, 1 for ANDROID, is what is sent as the device type.
 */
package com.sdk.common.base.core.data.constant;

/**
 * The client platform, sent as the device type ("dv").
 */
public enum PlatformType {
    ANDROID(1);

    private final int value;

    PlatformType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

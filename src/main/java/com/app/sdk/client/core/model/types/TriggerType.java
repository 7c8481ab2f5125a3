/*
 * Maps the integer codes of what a usage record measured to constants and back; unknown codes fall
 * back to GENERAL rather than failing.
 */
package com.app.sdk.client.core.model.types;

/**
 * What a usage record measured: a plain request, a download or an upload.
 */
public enum TriggerType {
    GENERAL(0),
    DOWNLOAD(1),
    UPLOAD(2);

    private final int value;

    TriggerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TriggerType from(int value) {
        for (TriggerType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // For example, from(5) gives GENERAL, which cannot be told apart from a stored 0.
        return GENERAL;
    }
}

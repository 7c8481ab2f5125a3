/*
 * Maps numeric content codes to content kinds.
 */
package com.app.client.core.account.chat;

public enum MessageContentType {
    UNKNOWN(-1),
    IMAGE(2),
    IMAGE_WITH_TEXT(3);

    /**
     * Linear search over values(). A code with no match, such as 5, returns UNKNOWN and never
     * null; -1 also gives UNKNOWN.
     */
    public static MessageContentType from (int value) {
        for (MessageContentType type : MessageContentType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        return UNKNOWN;
    }

    private final int value;

    MessageContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

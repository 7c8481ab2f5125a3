/*
 * Maps each log kind to its int code and back.
 */
package com.platform.common.core.base.model.log;

/**
 * Which log file a log upload is about: the HTTP log or the socket log.
 */
public enum LogType {
    HTTP_LOG(1),
    SOCKET_LOG(2);

    private final int value;

    LogType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value the app does not know.
     */
    public static LogType from(int value) {
        // A linear search over values(); codes are unique, so the first match is the only one, and
        // callers must handle null, e.g. from(3) returns null.
        for (LogType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}

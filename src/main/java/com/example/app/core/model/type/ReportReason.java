/*
 * Reasons a report can give, each with a fixed code from 0 to 4.
 */
package com.example.app.core.model.type;

public enum ReportReason {
    EROTIC(0),
    SPAM(1),
    RUMOR(2),
    ILLEGAL(3),
    OTHER(4);
    private final int value;

    ReportReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * What a report targets, a card or a card comment, coded 0 and 1.
 */
package com.example.app.core.model.type;

public enum ReportTarget {
    REPORT_CARD(0),
    REPORT_CARD_COMMENT(1);
    private final int value;

    ReportTarget(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

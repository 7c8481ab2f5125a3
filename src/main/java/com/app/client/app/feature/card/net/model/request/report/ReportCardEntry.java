/*
 * Keyed report entry with a timestamp; getType gives REPORT_CARD, while ReportCardCommentEntry,
 * otherwise the same, gives REPORT_CARD_COMMENT.
 */
package com.app.client.app.feature.card.net.model.request.report;

import com.example.app.core.model.type.ReportTarget;

public final class ReportCardEntry extends KeyedEntry {

    private final long timestamp;

    public ReportCardEntry(String key, long timestamp) {
        super(key);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ReportTarget getType() {
        return ReportTarget.REPORT_CARD;
    }
}

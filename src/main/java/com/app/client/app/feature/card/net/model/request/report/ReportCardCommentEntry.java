/*
 * Keyed report entry with a timestamp whose getType returns REPORT_CARD_COMMENT regardless of the
 * key, where ReportCardEntry returns REPORT_CARD.
 */
package com.app.client.app.feature.card.net.model.request.report;

import com.example.app.core.model.type.ReportTarget;

public final class ReportCardCommentEntry extends KeyedEntry {

    private final long timestamp;

    public ReportCardCommentEntry(String key, long timestamp) {
        super(key);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ReportTarget getType() {
        return ReportTarget.REPORT_CARD_COMMENT;
    }
}

/*
 * Report entry that pairs a ReportReason with a timestamp; getType returns REPORT_CARD_COMMENT,
 * matching ReportCardCommentEntry, which carries a key instead of a reason.
 */
package com.app.client.app.feature.card.net.model.request.report;

import com.example.app.core.model.type.ReportReason;
import com.example.app.core.model.type.ReportTarget;

public final class ReportCardCommentTarget extends TargetedEntry {

    private final long timestamp;

    public ReportCardCommentTarget(ReportReason target, long timestamp) {
        super(target);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ReportTarget getType() {
        return ReportTarget.REPORT_CARD_COMMENT;
    }
}

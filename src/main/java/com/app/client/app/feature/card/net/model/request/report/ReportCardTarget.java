/*
 * Reason-based report entry with a timestamp whose getType returns REPORT_CARD; it mirrors
 * ReportCardEntry but holds a ReportReason rather than a key.
 */
package com.app.client.app.feature.card.net.model.request.report;

import com.example.app.core.model.type.ReportReason;
import com.example.app.core.model.type.ReportTarget;

public final class ReportCardTarget extends TargetedEntry {

    private final long timestamp;

    public ReportCardTarget(ReportReason target, long timestamp) {
        super(target);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ReportTarget getType() {
        return ReportTarget.REPORT_CARD;
    }
}

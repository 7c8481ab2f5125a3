/*
 * Public base holding one ReportReason; its package-private constructor limits subclasses to this
 * package.
 */
package com.app.client.app.feature.card.net.model.request.report;

import com.example.app.core.model.type.ReportReason;

public abstract class TargetedEntry {

    private final ReportReason target;

    TargetedEntry(ReportReason target) {
        this.target = target;
    }

    public final ReportReason getTarget() {
        return target;
    }
}

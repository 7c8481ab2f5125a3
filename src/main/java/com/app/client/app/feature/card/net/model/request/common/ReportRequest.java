/*
 * Final subclass of BaseReportRequest that forwards a Measurement, subject, page, action and
 * RequestOwner unchanged; unlike DetailedRequest, it takes no item, card id or amount.
 */
package com.app.client.app.feature.card.net.model.request.common;

import com.d.a.b.a.model.Measurement;
import com.app.sdk.lib.core.model.entity.RequestOwner;
import com.app.sdk.lib.core.network.api.payload.params.BaseReportRequest;

public final class ReportRequest extends BaseReportRequest {
    public ReportRequest(Measurement measurement, String subject, String page, String action, RequestOwner owner) {
        super(measurement, subject, page, action, owner);
    }
}

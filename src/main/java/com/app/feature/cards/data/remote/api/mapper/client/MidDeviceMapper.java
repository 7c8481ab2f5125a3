/*
 * Builds the device JSON object from a ReportRequest. Country code, mid, device id, version and OS
 * are always written, and "c" is written only when hasCard() is true.
 */
package com.app.feature.cards.data.remote.api.mapper.client;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.app.feature.card.net.model.request.common.ReportRequest;

public final class MidDeviceMapper
{
    public static JsonObject toMidDeviceMap(ReportRequest report) {
        return new JsonBuilder().put("cc", report.getDeviceIdentity().getCountryCode()).put("mid", report.getDeviceIdentity().getMid())
                .put("di", report.getDeviceId()).put("dv", report.getDeviceVersion().getValue()).put("os", report.getOs())
                .putIf(report.hasCard(), "c", report.getCard()).build();
    }
}

package com.app.feature.cards.data.remote.api.mapper.client;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.app.feature.card.net.model.request.common.ReportPayload;

public final class DeviceMapper
{
    public static JsonObject toDeviceMap(ReportPayload report) {
        // getOwner() is dereferenced, so it must not be null; "di" goes through putNullable and
        // may be omitted.
        return new JsonBuilder().put("os", report.getId()).put("cid", report.getCount()).put("dv", report.getOwner().getValue())
                .putNullable("di", report.getLabel()).build();
    }
}

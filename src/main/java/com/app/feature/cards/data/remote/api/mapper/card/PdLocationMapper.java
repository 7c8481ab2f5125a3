/*
 * Builds a JSON object from a Toggled value. The card id goes under "crdid" and the enabled flag
 * under "ispd". "lat"/"lng" are added only when the filter set holds a point.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.model.GeoPoint;
import com.app.client.core.service.remote.api.transport.request.param.Toggled;

public final class PdLocationMapper
{
    public static JsonObject toPdLocationMap(Toggled value) {
        final JsonBuilder builder = new JsonBuilder().put("crdid", value.getCardId()).put("ispd", value.isEnabled());
        // Unlike CategoryLocationMapper, no isValid() check is made here, so any point present is
        // written as is.
        for (GeoPoint point : value.getFilter().asSet()) {
            builder.put("lat", point.getLatitude()).put("lng", point.getLongitude());
        }
        return builder.build();
    }
}

/*
 * Builds a JSON object from a Range in which every key is conditional. Start and end go through
 * putIfSet, and a filter point can add "lat" and "lng".
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.model.GeoPoint;
import com.app.client.core.service.remote.api.transport.request.param.Range;

public final class CategoryLocationMapper
{
    public static JsonObject toCategoryLocationMap(Range value) {
        final JsonBuilder builder = new JsonBuilder();
        builder.putIfSet("crdid", value.getStart()).putIfSet("ctgryid", value.getEnd());
        for (GeoPoint point : value.getFilter().asSet()) {
            // A point that fails isValid() is skipped. The object then has no location keys at
            // all, not partial or bad coordinates.
            if (point.isValid()) {
                builder.put("lat", point.getLatitude()).put("lng", point.getLongitude());
            }
        }
        return builder.build();
    }
}

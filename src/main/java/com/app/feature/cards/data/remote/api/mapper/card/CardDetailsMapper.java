/*
 * Builds a card-details JSON object from a Query. The name goes under "uuid". An optional point
 * adds "lat"/"lng", and an optional address adds country, province, city and district keys. The
 * items and the ids become nested arrays.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonArrays;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.model.GeoPoint;
import com.app.client.core.account.chat.Address;
import com.app.client.core.service.remote.api.transport.request.param.Query;

public final class CardDetailsMapper
{
    public static JsonObject toCardDetailsMap(Query value) {
        final JsonBuilder builder = new JsonBuilder().put("uuid", value.getName());
        // Location keys come only from the elements of getSort().asSet(), so an empty set leaves
        // "lat" and "lng" out of the object.
        for (GeoPoint point : value.getSort().asSet()) {
            builder.put("lat", point.getLatitude()).put("lng", point.getLongitude());
        }
        // Every element of the scope set writes all four address keys. An empty set writes none of
        // them.
        for (Address address : value.getScope().asSet()) {
            builder.put("cntry", address.getCountry()).put("prvnc", address.getProvince()).put("cty", address.getCity()).put("dst", address.getDistrict());
        }
        // Each MessageContent goes through ItemListMapper.toItem, so unsupported item types appear
        // here as empty objects.
        builder.put("crdc", ItemListMapper.toItemList(value.getItems()));
        builder.put("ctgryids", JsonArrays.toJsonArray(value.getIds()));
        return builder.build();
    }
}

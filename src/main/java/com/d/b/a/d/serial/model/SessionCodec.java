/*
 * Builds the JSON text for a conversation info. The name under "uuid", the items, the update time
 * and the tag ids are always written; the point and address keys appear only when those optionals
 * are present.
 */
package com.d.b.a.d.serial.model;

import com.app.client.core.account.chat.Address;
import com.app.client.core.account.chat.ConversationInfo;
import com.app.client.core.mapping.json.DealCodec;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.JsonArrays;
import com.d.a.b.a.model.GeoPoint;

public final class SessionCodec extends JsonUtil {

    public static String toJson(final ConversationInfo state) {

        final JsonBuilder builder = new JsonBuilder()
                .put("uuid", state.getName())
                .put("crdl", DealCodec.toJsonArray(state.getItems()))
                .put("ct", state.getUpdatedTime());

        // asSet on a Guava Optional yields zero or one element, so this loop adds "lat" and "lng"
        // only when a point exists and otherwise leaves out both keys.
        for (final GeoPoint location : state.getAvatar().asSet()) {
            builder
                    .put("lat", location.getLatitude())
                    .put("lng", location.getLongitude());
        }

        // Same pattern: all four address keys appear together or not at all.
        for (final Address address : state.getSettings().asSet()) {
            builder
                    .put("cntry", address.getCountry())
                    .put("prvnc", address.getProvince())
                    .put("cty", address.getCity())
                    .put("dst", address.getDistrict());
        }

        builder.put("ctgryid", JsonArrays.toJsonArray(state.getIds()));

        return builder.build().toString();
    }
}

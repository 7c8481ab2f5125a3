/*
 * Maps a Price to JSON with the key under "uuid", the amount under "crdid" and the currency under
 * "rpmsg". The limit under "pcrdrid" is written only through putIfSet.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.Price;

public final class UuidCardMapper
{
    public static JsonObject toUuidCardMap(Price value) {
        return new JsonBuilder().put("uuid", value.getKey()).put("crdid", value.getAmount()).put("rpmsg", value.getCurrency())
                .putIfSet("pcrdrid", value.getLimit()).build();
    }
}

/*
 * Serializes an IdList into a one-key JSON object. Its "crdids" entry is getIds() converted by
 * JsonArrays.toJsonArray.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonArrays;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.IdList;

public final class CardIdsMapper
{
    public static JsonObject toCardIdsMap(IdList value) {
        return new JsonBuilder().put("crdids", JsonArrays.toJsonArray(value.getIds())).build();
    }
}

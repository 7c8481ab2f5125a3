/*
 * Serializes a LongSet into a one-key JSON object. Its "crdids" entry is getValues() converted by
 * JsonArrays.toJsonArray.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonArrays;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.LongSet;

public final class CardIdListMapper
{
    public static JsonObject toCardIdListMap(LongSet value) {
        return new JsonBuilder().put("crdids", JsonArrays.toJsonArray(value.getValues())).build();
    }
}

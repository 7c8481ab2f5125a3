/*
 * Turns a Score into a one-key JSON object, with getValue() under "crdid" and no other fields or
 * checks.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.Score;

public final class CardIdOnlyMapper
{
    public static JsonObject toCardIdOnlyMap(Score value) {
        return new JsonBuilder().put("crdid", value.getValue()).build();
    }
}

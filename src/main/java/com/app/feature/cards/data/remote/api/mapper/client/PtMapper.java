/*
 * Puts the StringValue's getText() under the single key "pt" and returns the built JSON object.
 */
package com.app.feature.cards.data.remote.api.mapper.client;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.app.feature.card.net.model.request.values.StringValue;

public final class PtMapper
{
    public static JsonObject toPtMap(StringValue value) {
        return new JsonBuilder().put("pt", value.getText()).build();
    }
}

/*
 * Puts the LabelValue's getText() under the single key "unk" and returns the built JSON object.
 */
package com.app.feature.cards.data.remote.api.mapper.client;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.app.feature.card.net.model.request.values.LabelValue;

public final class UnkMapper
{
    public static JsonObject toUnkMap(LabelValue value) {
        return new JsonBuilder().put("unk", value.getText()).build();
    }
}

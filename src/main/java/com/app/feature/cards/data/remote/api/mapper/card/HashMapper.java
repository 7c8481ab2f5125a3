/*
 * Puts the Caption's getText() under the single key "hsh" and returns the built JSON object.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.Caption;

public final class HashMapper
{
    public static JsonObject toHashMap(Caption value) {
        return new JsonBuilder().put("hsh", value.getText()).build();
    }
}

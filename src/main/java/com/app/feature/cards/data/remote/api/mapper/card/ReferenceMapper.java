/*
 * Puts the Weight's getValue() under the single key "crdrid" and returns the built JSON object.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.Weight;

public final class ReferenceMapper
{
    public static JsonObject toReferenceMap(Weight value) {
        return new JsonBuilder().put("crdrid", value.getValue()).build();
    }
}

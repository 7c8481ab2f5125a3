/*
 * Puts the TimeValue's getMillis() result under the single key "crdid" and returns the built JSON
 * object.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.TimeValue;

public final class CrdidMapper
{
    public static JsonObject toCrdidMap(TimeValue value) {
        return new JsonBuilder().put("crdid", value.getMillis()).build();
    }
}

package com.app.feature.cards.data.remote.api.mapper.card;

import com.app.core.lib.util.json.JsonBuilder;
import com.app.core.lib.util.json.node.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.Weight;

public final class ReferenceMapper
{
    /**
     * Wraps the weight value under "crdrid" as a single-key object.
     */
    public static JsonObject toReferenceMap(Weight value) {
        return new JsonBuilder().put("crdrid", value.getValue()).build();
    }
}

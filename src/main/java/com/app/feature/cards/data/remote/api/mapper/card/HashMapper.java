package com.app.feature.cards.data.remote.api.mapper.card;

import com.app.core.lib.util.json.JsonBuilder;
import com.app.core.lib.util.json.node.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.Caption;

public final class HashMapper
{
    /**
     * Sends the caption text under "hsh" as a single-key object.
     */
    public static JsonObject toHashMap(Caption value) {
        return new JsonBuilder().put("hsh", value.getText()).build();
    }
}

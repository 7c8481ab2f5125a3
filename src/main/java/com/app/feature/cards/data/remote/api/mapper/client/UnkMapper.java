package com.app.feature.cards.data.remote.api.mapper.client;

import com.app.core.lib.util.json.JsonBuilder;
import com.app.core.lib.util.json.node.JsonObject;
import com.app.client.app.feature.card.net.model.request.values.LabelValue;

public final class UnkMapper
{
    public static JsonObject toUnkMap(LabelValue value) {
        // Single-key object carrying the label text under "unk".
        return new JsonBuilder().put("unk", value.getText()).build();
    }
}

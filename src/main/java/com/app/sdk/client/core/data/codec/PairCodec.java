package com.app.sdk.client.core.data.codec;

import com.app.sdk.client.core.json.JsonBuilder;
import com.app.sdk.client.core.json.JsonUtil;
import com.app.sdk.client.core.json.value.JsonObject;
import com.app.sdk.client.core.model.entity.NamedValue;

public final class PairCodec {

    public static JsonObject toRecord(NamedValue pair) {
        return new JsonBuilder().put("", pair.getName()).put("", pair.getValue()).build();
    }

    public static NamedValue readPair(JsonObject json) {
        String name = JsonUtil.getString(json, "");
        int value = JsonUtil.getInt(json, "");
        return new NamedValue(name, value);
    }

}

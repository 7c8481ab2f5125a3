package com.app.sdk.client.core.data.codec;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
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

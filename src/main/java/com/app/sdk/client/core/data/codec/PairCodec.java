package com.app.sdk.client.core.data.codec;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.app.sdk.core.base.state.endpoint.Endpoint;

public final class PairCodec {

    public static JsonObject toRecord(Endpoint pair) {
        return new JsonBuilder().put("h", pair.getHost()).put("p", pair.getPort()).build();
    }

    public static Endpoint readPair(JsonObject json) {
        String name = JsonUtil.getString(json, "h");
        int value = JsonUtil.getInt(json, "p");
        return new Endpoint(name, value);
    }

}

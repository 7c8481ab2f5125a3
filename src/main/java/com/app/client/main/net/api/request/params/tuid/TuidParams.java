/*
 * Builds a one-key JSON body whose "tuid" is the value of the request's getTime.
 */
package com.app.client.main.net.api.request.params.tuid;

import com.app.client.app.feature.card.net.model.request.timed.TimedRequest;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;

/**
 * 用户资料参数: the user whose profile is asked for ("tuid").
 */
public final class TuidParams {

    /**
     * Private so only the static builder is used.
     */
    private TuidParams() {
    }

    public static JsonObject fromTuid(TimedRequest request) {
        return new JsonBuilder().put("tuid", request.getTime()).build();
    }
}

/*
 * Builds the code-sending JSON from an ActionRequest, with the phone parts from its measurement
 * and the channel as its numeric value.
 */
package com.app.client.main.net.api.request.params.action;

import com.app.client.app.feature.card.net.model.request.common.ActionRequest;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;

/**
 * 验证码发送参数: the phone (country code "cc", number "mid") and the channel ("tp": 1 text,
 * 2 voice).
 */
public final class SessionParams {

    /**
     * Private so only the static builder is used.
     */
    private SessionParams() {
    }

    public static JsonObject fromSession(ActionRequest request) {
        return new JsonBuilder().put("cc", request.getMeasurement().getCountryCode())
                .put("mid", request.getMeasurement().getMid())
                .put("tp", request.getAction().getValue())
                .build();
    }
}

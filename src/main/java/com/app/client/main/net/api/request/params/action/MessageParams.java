/*
 * Builds the code-check JSON from a ProfileRequest: the phone parts from its measurement, the
 * code, and the purpose as its numeric value.
 */
package com.app.client.main.net.api.request.params.action;

import com.app.client.app.feature.card.net.model.request.common.ProfileRequest;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;

/**
 * 验证码校验参数: the phone ("cc", "mid"), the code ("c", as usr/lg and usr/reg send it) and what
 * it is for ("tp": 1 register, 2 login).
 */
public final class MessageParams {

    private MessageParams() {
    }

    public static JsonObject fromMessage(ProfileRequest request) {
        // Both phone fields come from the same getMeasurement object, which is read twice.
        return new JsonBuilder().put("cc", request.getMeasurement().getCountryCode())
                .put("mid", request.getMeasurement().getMid())
                .put("c", request.getCode())
                .put("tp", request.getSource().getValue())
                .build();
    }
}

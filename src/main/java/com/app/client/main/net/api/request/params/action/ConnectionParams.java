/*
 * Flattens a TypedRequest into the failure-report JSON, with the kind and owner sent as their
 * getValue numbers.
 */
package com.app.client.main.net.api.request.params.action;

import com.app.client.app.feature.card.net.model.request.common.TypedRequest;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;

/**
 * 连接失败上报参数: who ("e"), when ("t"), what failed ("api"), over which connection ("tp":
 * 1 socket, 2 HTTP), detail ("i"), the network ("nt") and the card concerned ("crdid").
 */
public final class ConnectionParams {

    /**
     * Private so the class is used only through its static builder.
     */
    private ConnectionParams() {
    }

    public static JsonObject fromConnection(TypedRequest request) {
        return new JsonBuilder().put("e", request.getE())
                .put("t", request.getT())
                .put("api", request.getApi())
                .put("tp", request.getKind().getValue())
                .put("i", request.getI())
                .put("nt", request.getOwner().getValue())
                .put("crdid", request.getCardId())
                .build();
    }
}

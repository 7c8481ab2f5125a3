/*
 * Carries the three login values of a new connection and turns them into the packet body; only the
 * token can be read back, the other two leave only through toJson.
 */
package com.messaging.sdk.core.base.service.server.request.connect;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;

/**
 * The login of a new connection (the "AUTH" packet): the access token of the user and the
 * device it logs in from.
 */
public final class ConnectionRequest {

    private final String token;
    private final String deviceId;
    /**
     * An int code, sent as a number under "dv" rather than as text.
     */
    private final int platform;

    public ConnectionRequest(String token, String deviceId, int platform) {
        this.token = token;
        this.deviceId = deviceId;
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    /**
     * The body of the packet: "tk" token, "os" device id, "dv" platform.
     */
    public JsonObject toJson() {
        // Each call starts a new builder from the current fields.
        return new JsonBuilder().add("tk", token).add("os", deviceId).add("dv", platform).build();
    }
}

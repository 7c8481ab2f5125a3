/*
 * A NetEvent that holds the login's session token and an optional server clock. A null Long means
 * no clock was sent.
 */
package com.app.sdk.core.api.network.session.response.model;

import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * The answer to a socket login: its result code, the session token and, when sent, the server's
 * clock.
 */
public final class LoginResponse extends NetEvent {
    private String sessionToken;

    private Long serverTime;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean hasServerTime() {
        return serverTime != null;
    }

    /**
     * Unboxes the Long, so it throws NullPointerException when no time was set. Check
     * hasServerTime before calling.
     */
    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }
}

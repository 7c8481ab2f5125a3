/*
 * An immutable host and port pair, with no validation of either value.
 */
package com.app.sdk.core.base.state.endpoint;

/**
 * A socket server: host and port.
 */
public final class Endpoint {
    private final String host;

    private final int port;

    /**
     * The class does not override equals, so two Endpoints with the same host and port count as
     * different objects.
     */
    public Endpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}

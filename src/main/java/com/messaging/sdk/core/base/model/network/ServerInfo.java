/*
 * An immutable host and port value, printable as "host:port".
 */
package com.messaging.sdk.core.base.model.network;

/**
 * A socket server the server list names (srv/gsi "skt"): host and port. Equal entries name the
 * same server, so a list can be kept without repeats.
 */
public final class ServerInfo {

    private final String host;
    private final int port;

    public ServerInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerInfo)) {
            return false;
        }
        ServerInfo other = (ServerInfo) o;
        // Both fields must match, and host is compared case-sensitively; a null host throws here.
        return port == other.port && host.equals(other.host);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so equal entries hash alike and work as HashSet members or HashMap
        // keys.
        return host.hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        // E.g. host "s1" and port 9000 print as "s1:9000", the same form ListenerHub passes to
        // recordFailure.
        return host + ":" + port;
    }
}

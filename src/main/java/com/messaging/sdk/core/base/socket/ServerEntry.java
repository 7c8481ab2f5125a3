/*
 * Immutable host-and-port value with equality, hashing and host:port text, so entries can be
 * compared and used as set members or map keys.
 */
package com.messaging.sdk.core.base.socket;

/**
 * One server the transport may connect to: host and port. Equal entries name the same server.
 */
public final class ServerEntry {

    private final String host;
    private final int port;

    public ServerEntry(String host, int port) {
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
        if (!(o instanceof ServerEntry)) {
            return false;
        }
        ServerEntry other = (ServerEntry) o;
        // The port is compared first; a null host throws NullPointerException here and in
        // hashCode.
        return port == other.port && host.equals(other.host);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same host on ports 80 and 81 gives hashes that differ by
        // exactly 1.
        return host.hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}

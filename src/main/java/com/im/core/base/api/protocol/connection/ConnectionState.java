/*
 * A singleton created lazily by its holder class on the first getInstance call. It keeps no state,
 * and isConnected asks Sender anew on every call.
 */
package com.im.core.base.api.protocol.connection;

import com.d.a.b.a.socket.Sender;

/**
 * Whether the long connection is open now.
 */
public final class ConnectionState {

    private ConnectionState() {
    }

    public static ConnectionState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isConnected() {
        return Sender.getInstance().isConnected();
    }

    private static class InstanceHolder {
        public static final ConnectionState INSTANCE = new ConnectionState();
    }
}

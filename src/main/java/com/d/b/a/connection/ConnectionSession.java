/*
 * Singleton Session attached to ListenerHub that gates outgoing messages on login. While the user
 * is logged in, or when the text starts with {"AUTH, it sends the message through the
 * ClientConnection held by Sender. Otherwise it drops the message and asks the facade to connect.
 */
package com.d.b.a.connection;

import com.messaging.sdk.core.base.service.hub.ListenerHub;
import com.messaging.sdk.core.base.service.auth.AuthManager;
import com.d.a.b.a.socket.Sender;
import com.d.a.b.a.socket.SocketLog;
import com.d.a.b.a.socket.Session;

public final class ConnectionSession extends Session {
    private ConnectionSession() {
        super(ListenerHub.getInstance());
    }

    public static ConnectionSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onMessage(String message) {
        // Sender.getInstance() must be a ClientConnection here, or the cast throws
        // ClassCastException.
        if (AuthManager.getInstance().isLoggedIn() || message.startsWith("{\"AUTH")) {
            ((ClientConnection) Sender.getInstance()).sendMessage(message);
        } else {
            // A dropped message is not queued, and connectIfAvailable does nothing when no servers
            // are listed.
            ConnectionFacade.getInstance().connectIfAvailable();
            SocketLog.error("Message discarded: " + message);
        }
    }

    private static class InstanceHolder {
        public static final ConnectionSession INSTANCE = new ConnectionSession();
    }
}

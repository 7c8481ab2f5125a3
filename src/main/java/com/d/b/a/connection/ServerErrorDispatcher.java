/*
 * Carries one server's address and port so that forEachListener can report them to each session
 * listener through onServerError. ConnectionManager creates one for each server error event that
 * ListenerHub delivers.
 */
package com.d.b.a.connection;

import com.d.a.b.a.util.Consumer;
import com.app.client.core.session.SessionListener;

class ServerErrorDispatcher implements Consumer<SessionListener> {
    final ConnectionManager owner;
    final String serverAddress;
    final int serverPort;

    ServerErrorDispatcher(ConnectionManager owner, String serverAddress, int serverPort) {
        this.owner = owner;
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
    }

    @Override
    public void accept(SessionListener listener) {
        listener.onServerError(serverAddress, serverPort);
    }
}

/*
 * Wraps a SmartSocket transport as the application's Sender. Connect requests and server lists go
 * to the transport, outgoing text is sent as bytes, and socket callbacks come back through a
 * ClientListener bound to this instance. The constructor attaches the ConnectionSession singleton
 * as its session.
 */
package com.d.b.a.connection;

import com.d.a.b.a.socket.Sender;
import com.messaging.sdk.core.base.socket.ServerEntry;
import com.d.a.b.a.socket.SmartSocket;
import com.d.a.b.a.socket.Transport;
import com.google.common.collect.ImmutableCollection;

public final class ClientConnection extends Sender {
    private final Transport transport = createDefault();

    public ClientConnection() {
        session = ConnectionSession.getInstance();
    }

    private Transport createDefault() {
        return new SmartSocket(new ClientListener(this));
    }

    @Override
    public void connect() {
        transport.connect();
    }

    @Override
    protected void dispatch(ImmutableCollection<ServerEntry> entries) {
        fireFinish();
        transport.connect(entries);
    }

    public void sendMessage(String text) {
        // getBytes() encodes with the platform default charset, and ClientListener decodes
        // incoming data the same way.
        transport.send(text.getBytes());
    }
}

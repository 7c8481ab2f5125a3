package com.d.a.b.a.socket;

import com.google.common.collect.ImmutableCollection;
import com.messaging.sdk.core.base.socket.ServerEntry;

public interface Transport {

    void connect(ImmutableCollection<ServerEntry> packets);

    void send(byte[] packet);

    void close();

    // Drops the current connection (ConnectionManager.disconnectClient).
    void connect();

}

package com.d.a.b.a.socket;

public interface TransportFactory {

    Transport createTransport(final SocketListener socketListener);

}

package com.d.a.b.a.socket;

import com.google.common.collect.ImmutableCollection;

public interface Transport {

    void send(ImmutableCollection<Packet> packets);

    void send(byte[] packet);

    void close();

}

/*
 * Encodes the whole packet JSON, including added fields such as "t", "sign", "sq" and "ver", and
 * decodes by parsing the text and letting Packet.from pick the kind.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;

/**
 * Packets as plain JSON text.
 */
public final class JsonPacketCodec implements PacketCodec {

    @Override
    public String encode(Packet packet) {
        return packet.getJson().toString();
    }

    @Override
    public Packet decode(String text) throws ParseException {
        return Packet.from(JsonObject.parse(text));
    }
}

/*
 * A two-way conversion between Packet and frame text; decode signals text it cannot read with
 * ParseException.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.d.a.b.a.m.a.ParseException;

/**
 * Turns packets into the text of a frame and back.
 */
public interface PacketCodec {

    String encode(Packet packet);

    Packet decode(String text) throws ParseException;
}

/*
 * Converts between Packet and frame text with the PacketCodec it is given: onMessage carries
 * outgoing objects and encodes packets, while onWrite carries incoming objects and decodes
 * strings.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.socket.HandlerAdapter;
import com.d.a.b.a.socket.Session;
import com.d.a.b.a.socket.SocketLog;

/**
 * The filter next to the transport: packets going out become text, text coming in becomes
 * packets. Text that is no packet is dropped.
 */
public final class CodecFilter extends HandlerAdapter {

    private final PacketCodec codec;

    public CodecFilter(PacketCodec codec) {
        this.codec = codec;
    }

    @Override
    public void onMessage(PipelineContext context, Session session, Object message) {
        // Only packets are encoded; anything else goes on unchanged.
        context.fireMessage(session, message instanceof Packet ? codec.encode((Packet) message) : message);
    }

    @Override
    public void onWrite(PipelineContext context, Session session, Object message) {
        if (message instanceof String) {
            try {
                // A ParseException drops only this frame, so one bad frame does not break the
                // chain, and nothing after this filter sees it.
                context.fireWrite(session, codec.decode((String) message));
            } catch (ParseException e) {
                SocketLog.error("Dropped a frame that is no packet: " + message);
            }
        } else {
            context.fireWrite(session, message);
        }
    }
}

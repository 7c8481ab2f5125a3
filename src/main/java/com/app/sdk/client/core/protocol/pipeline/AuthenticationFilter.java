/*
 * Guards the inbound side of the chain, where decoded packets travel through onWrite; the login
 * state is read from AuthManager again for each message.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.d.a.b.a.socket.HandlerAdapter;
import com.d.a.b.a.socket.Session;
import com.d.a.b.a.socket.SocketLog;
import com.messaging.sdk.core.base.service.auth.AuthManager;

/**
 * Until the connection is logged in, only the server's answer to the login and its close come
 * through; anything else the server sends before is dropped.
 */
public final class AuthenticationFilter extends HandlerAdapter {

    @Override
    public void onWrite(PipelineContext context, Session session, Object message) {
        // Before login, a packet of any other kind, including one of unknown (null) kind, is
        // logged and dropped; non-packet messages, and all packets after login, go on.
        if (message instanceof Packet && !AuthManager.getInstance().isLoggedIn()
                && !((Packet) message).is(Packet.LOGIN) && !((Packet) message).is(Packet.CLOSE)) {
            SocketLog.error("Not logged in, dropped " + message);
            return;
        }
        context.fireWrite(session, message);
    }
}

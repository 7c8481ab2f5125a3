/*
 * A callback contract for connection and session events, with no default behavior.
 * BaseListenerRegistry drives onLoggedIn and onLoginFailed, and ConnectionListenerAdapter supplies
 * empty versions for listeners that need only some calls.
 */
package com.app.sdk.core.api.event.listener.base;

import com.app.sdk.core.api.model.status.LoginStatus;
import com.app.sdk.core.api.network.command.response.model.MessageUpdate;
import com.app.sdk.core.api.network.command.response.model.PresenceUpdate;
import com.app.sdk.core.api.network.session.response.model.DisconnectEvent;
import com.app.sdk.core.api.network.session.response.model.LoginResponse;
import com.d.a.b.a.o.c.b.a.PublicKeyModel;
import com.d.a.b.a.o.c.b.a.RefreshModel;
import com.d.a.b.a.o.c.b.a.TokenModel;

/**
 * Hears what happens to the connection and the session: the key exchange and token results, the
 * socket connection and its login and logout, pushed records, messages and events, server errors,
 * and the end of the session.
 */
public interface ConnectionListener {
    void onKeyExchange(PublicKeyModel model);

    void onToken(TokenModel token);

    void onRefresh(RefreshModel refresh);

    void onRefreshTokenResult(RefreshModel refresh);

    /**
     * Receives the LoginResponse that ParserFilter builds from a LOGIN packet's code, session
     * token and server time.
     */
    void onLoginResponse(LoginResponse response);

    void onLoggedIn(long sessionId);

    void onLoginFailed(LoginStatus status);

    void onLoggedOut();

    /**
     * PresenceUpdate and MessageUpdate are the objects ParserFilter builds from PRES and MSG
     * packets.
     */
    void onPresence(PresenceUpdate presence);

    void onMessage(MessageUpdate message);

    void onDisconnect(DisconnectEvent event);

    void onClosed();

    void onConnecting();

    void onConnected(long sessionId);

    void onDisconnected();

    void onConnectionLost();

    void onRetry();

    void onServerError(String address, int port);

    void onSocketEvent(String text, int roomId);

    void onStopLogging();
}

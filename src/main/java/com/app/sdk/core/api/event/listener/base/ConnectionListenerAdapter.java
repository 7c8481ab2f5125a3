/*
 * Implements every ConnectionListener call with an empty body, so a subclass overrides only the
 * events it handles and can ignore the rest; because it is abstract, it is never used on its own.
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
 * A listener that ignores everything; subclasses take the calls they want.
 */
public abstract class ConnectionListenerAdapter implements ConnectionListener {
    @Override
    public void onKeyExchange(PublicKeyModel model) {
    }

    @Override
    public void onToken(TokenModel token) {
    }

    @Override
    public void onRefresh(RefreshModel refresh) {
    }

    @Override
    public void onRefreshTokenResult(RefreshModel refresh) {
    }

    @Override
    public void onLoginResponse(LoginResponse response) {
    }

    @Override
    public void onLoggedIn(long sessionId) {
    }

    /**
     * The status is whatever the registry is given; if the caller maps codes with
     * LoginStatus.from, an unknown code arrives here as null.
     */
    @Override
    public void onLoginFailed(LoginStatus status) {
    }

    @Override
    public void onLoggedOut() {
    }

    @Override
    public void onPresence(PresenceUpdate presence) {
    }

    /**
     * This is the listener's message callback, separate from the pipeline filters' onMessage of
     * the same name.
     */
    @Override
    public void onMessage(MessageUpdate message) {
    }

    @Override
    public void onDisconnect(DisconnectEvent event) {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected(long sessionId) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onServerError(String address, int port) {
    }

    @Override
    public void onSocketEvent(String text, int roomId) {
    }

    @Override
    public void onStopLogging() {
    }
}

/*
 * Subclasses supply the listener collection; each notify method fetches it again on every call and
 * calls every listener in its iteration order.
 */
package com.app.sdk.core.api.event.manager;

import com.app.sdk.core.api.event.listener.base.ConnectionListener;
import com.app.sdk.core.api.model.status.LoginStatus;

import java.util.Collection;

/**
 * Keeps connection listeners and tells each of them about a socket login.
 */
public abstract class BaseListenerRegistry {
    public abstract Collection<? extends ConnectionListener> getListeners();

    public void notifyLoggedIn(long sessionId) {
        // An exception from one listener ends the loop, so later listeners miss that notification.
        for (ConnectionListener listener : getListeners()) {
            listener.onLoggedIn(sessionId);
        }
    }

    public void notifyLoginFailed(LoginStatus status) {
        for (ConnectionListener listener : getListeners()) {
            listener.onLoginFailed(status);
        }
    }
}

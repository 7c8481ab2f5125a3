/*
 * A singleton with one volatile flag, so a change made on the connection's thread is seen at once
 * by every other thread. It only stores the value; ListenerHub sets and clears it.
 */
package com.messaging.sdk.core.base.service.auth;

/**
 * Whether the current connection is logged in: set when the server accepts its login, cleared
 * when a connection starts, breaks or is closed. Until then only the login may be sent.
 */
public final class AuthManager {

    private volatile boolean loggedIn;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    private static class InstanceHolder {
        public static final AuthManager INSTANCE = new AuthManager();
    }
}

/*
 * Holds one process-wide session id in a volatile field. saveSessionId writes it, clear resets it
 * to -1, and any thread can read it.
 */
package com.app.sdk.core.api.network.connection;

/**
 * The id of the socket session the server gave the current connection at its login; -1 while
 * there is none.
 */
public final class SessionIdManager {

    /**
     * The key the server encrypts the session id with (see Decryptor).
     */
    public static final String KEY = "pgy.session.id";

    /**
     * -1 marks that there is no session. The field is volatile, so a save on one thread is seen by
     * readers on other threads.
     */
    private volatile long sessionId = -1;

    private SessionIdManager() {
    }

    public static SessionIdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Tests the value passed in, not the stored one. Both -1 and 0 are rejected, so
     * isValid(getSessionId()) is false after clear.
     */
    public boolean isValid(long sessionId) {
        return sessionId > 0;
    }

    public void saveSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void clear() {
        sessionId = -1;
    }

    /**
     * The single instance is created on the first getInstance call, through class initialisation.
     */
    private static class InstanceHolder {
        public static final SessionIdManager INSTANCE = new SessionIdManager();
    }
}

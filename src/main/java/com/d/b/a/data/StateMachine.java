/*
 * Holds one of three states under the instance lock and moves between them with moveFrom, a
 * compare-and-set that changes the state only when it equals the expected value. The two moves
 * that reconnect call connectIfAvailable only when their own move happened, and they make that
 * call outside the lock.
 */
package com.d.b.a.data;

import com.d.b.a.connection.ConnectionFacade;

/**
 * Whether the app is online, in the background (screen off) or offline (logged out); coming back
 * online reconnects the socket when it can.
 */
public final class StateMachine {
    private static class SingletonHolder {
        private static final StateMachine instance = new StateMachine();
    }

    enum State {
        ONLINE, BACKGROUND, OFFLINE
    }

    private State state = State.ONLINE;

    private StateMachine() {
    }

    public static StateMachine getInstance() {
        return SingletonHolder.instance;
    }

    synchronized State getState() {
        return state;
    }

    /**
     * moveToBackground and moveToOnline set the state unconditionally and never reconnect, even
     * when leaving OFFLINE.
     */
    public synchronized void moveToBackground() {
        state = State.BACKGROUND;
    }

    public synchronized void moveToOnline() {
        state = State.ONLINE;
    }

    public void resumeIfBackground() {
        if (moveFrom(State.BACKGROUND, State.ONLINE)) {
            ConnectionFacade.getInstance().connectIfAvailable();
        }
    }

    /**
     * Two separate moves, each locked on its own; at most one of them applies, and OFFLINE stays
     * OFFLINE.
     */
    public void goOfflineIfNeeded() {
        moveFrom(State.ONLINE, State.OFFLINE);
        moveFrom(State.BACKGROUND, State.OFFLINE);
    }

    public void goOnlineIfNeeded() {
        if (moveFrom(State.OFFLINE, State.ONLINE)) {
            ConnectionFacade.getInstance().connectIfAvailable();
        }
    }

    /**
     * Returns false and changes nothing when the state is not from; for example, goOnlineIfNeeded
     * while BACKGROUND leaves it BACKGROUND and does not reconnect.
     */
    private synchronized boolean moveFrom(State from, State to) {
        if (state != from) {
            return false;
        }
        state = to;
        return true;
    }
}

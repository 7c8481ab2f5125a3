/*
 * A singleton chain handler that sends events to two audiences: the ServiceListeners added here,
 * and the SessionListeners held by SessionListenerRegistry, reached through forEach. It keeps the
 * login state in AuthManager: handleStart clears it, an accepted LoginResponse sets it, and
 * handleStop and handleFinish clear it through endSession, whose result separates a lost login
 * from a plain lost connection. handleMessage routes server messages by their class; a
 * RuntimeException thrown while routing is logged and goes no further.
 */
package com.messaging.sdk.core.base.service.hub;

import com.app.client.core.session.SessionListener;
import com.app.client.core.session.SessionListenerRegistry;
import com.app.sdk.core.api.network.command.response.model.MessageUpdate;
import com.app.sdk.core.api.network.command.response.model.PresenceUpdate;
import com.app.sdk.core.api.network.connection.SessionIdManager;
import com.app.sdk.core.api.network.session.response.model.DisconnectEvent;
import com.app.sdk.core.api.network.session.response.model.LoginResponse;
import com.d.a.b.a.socket.ChainHandler;
import com.d.a.b.a.socket.Session;
import com.d.a.b.a.socket.SocketLog;
import com.d.a.b.a.util.Consumer;
import com.d.a.b.a.util.Logger;
import com.d.b.a.data.DataStore;
import com.example.app.core.model.notice.CommentNotice;
import com.im.core.base.api.model.log.event.LogUploadEvent;
import com.im.core.base.api.protocol.socket.response.model.ClosedModel;
import com.messaging.sdk.core.base.model.event.ServerEventType;
import com.messaging.sdk.core.base.service.auth.AuthManager;
import com.messaging.sdk.core.base.service.listener.ServiceListener;
import com.messaging.sdk.core.base.service.server.response.login.LoginEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The end of the long connection's chain: it turns what the transport reports and what the server
 * sends into calls on the connection's owner (ServiceListener) and on the session listeners.
 *
 * <p>The chain's events: handleError, a connect was asked for; handleNumbered(host, port), a
 * server could not be reached; handleStart, a TCP connection was made; handleClose, it is ready
 * for the login; handleText, the transport failed; handleStop, a connection broke; handleFinish,
 * it was closed on purpose; handleMessage, the server sent an event.
 */
public final class ListenerHub implements ChainHandler {

    /**
     * Copy-on-write, so listeners can be added while events go out; each loop walks a snapshot.
     */
    private final List<ServiceListener> listeners = new CopyOnWriteArrayList<ServiceListener>();

    private ListenerHub() {
    }

    public static ListenerHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null, and a listener already in the list by equals, are ignored; there is no way to remove
     * one.
     */
    public void addListener(ServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void handleError(Session session) {
        // Only logged; no listener hears of the connect request.
        SocketLog.info("Connect requested");
    }

    @Override
    public void handleNumbered(Session session, String host, int port) {
        // Each owner first records the address as "host:port", e.g. host "s1" and port 9000 give
        // "s1:9000", and then hears the error.
        for (ServiceListener listener : listeners) {
            listener.recordFailure(host + ":" + port);
            listener.onServerError(host, port);
        }
    }

    @Override
    public void handleStart(Session session) {
        // Cleared before anyone is told, so a login state left from an earlier connection does not
        // carry over to this one.
        AuthManager.getInstance().setLoggedIn(false);
        for (ServiceListener listener : listeners) {
            // Owners are told first; session listeners get onConnecting after them.
            listener.onNetworkReady();
        }
        forEach(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                listener.onConnecting();
            }
        });
    }

    @Override
    public void handleClose(Session session) {
        for (ServiceListener listener : listeners) {
            // Only the ServiceListeners are told; session listeners hear nothing at this point.
            listener.onStateRequest();
        }
    }

    @Override
    public void handleText(Session session, final String text) {
        forEach(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                // The transport's text goes to every session listener, with 0 as the second
                // argument.
                listener.onSocketEvent(text, 0);
            }
        });
    }

    @Override
    public void handleStop(Session session) {
        // endSession runs before the loop because it clears the flag and returns its earlier
        // value; reading the flag afterwards would always give false.
        boolean loggedIn = endSession();
        for (ServiceListener listener : listeners) {
            // A connection lost after login leads to onAuthLost, and one lost before login to
            // onConnectionLost.
            if (loggedIn) {
                listener.onAuthLost();
            } else {
                listener.onConnectionLost();
            }
        }
    }

    @Override
    public void handleFinish(Session session) {
        // The result is not used: owners hear nothing on a deliberate close, and session listeners
        // get onClosed after the onDisconnected from endSession.
        endSession();
        forEach(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                listener.onClosed();
            }
        });
    }

    /**
     * The connection ended: it is no longer logged in. Returns whether it was.
     */
    private boolean endSession() {
        // Read before it is cleared, so the returned value is the state the connection had.
        final boolean loggedIn = AuthManager.getInstance().isLoggedIn();
        AuthManager.getInstance().setLoggedIn(false);
        forEach(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                listener.onDisconnected();
                // Every session listener gets onDisconnected; onLoggedOut follows only when the
                // connection had been logged in.
                if (loggedIn) {
                    listener.onLoggedOut();
                }
            }
        });
        return loggedIn;
    }

    @Override
    public void handleMessage(Session session, Object message) {
        try {
            // A bad message or a failing listener is logged here and the message is dropped.
            dispatch(message);
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
    }

    private void dispatch(final Object message) {
        // The classes are checked in this order; a message of none of them is only logged as an
        // error.
        if (message instanceof LoginResponse) {
            onLoginResponse((LoginResponse) message);
        } else if (message instanceof ClosedModel) {
            onClosed((ClosedModel) message);
        } else if (message instanceof CommentNotice) {
            // One more unread notice, stored before the listeners read the count.
            DataStore.getInstance().updateCount(DataStore.getInstance().getCount() + 1);
            // This goes through the registry's own notifyProfileUpdate rather than through
            // forEach.
            SessionListenerRegistry.getInstance().notifyProfileUpdate((CommentNotice) message);
        } else if (message instanceof LogUploadEvent) {
            forEach(new Consumer<SessionListener>() {
                @Override
                public void accept(SessionListener listener) {
                    listener.onLogCommand((LogUploadEvent) message);
                }
            });
        } else if (message instanceof ServerEventType) {
            forEach(new Consumer<SessionListener>() {
                @Override
                public void accept(SessionListener listener) {
                    listener.onServerEvent((ServerEventType) message);
                }
            });
        } else if (message instanceof MessageUpdate) {
            forEach(new Consumer<SessionListener>() {
                @Override
                public void accept(SessionListener listener) {
                    listener.onMessage((MessageUpdate) message);
                }
            });
        } else if (message instanceof PresenceUpdate) {
            forEach(new Consumer<SessionListener>() {
                @Override
                public void accept(SessionListener listener) {
                    listener.onPresence((PresenceUpdate) message);
                }
            });
        } else {
            // A message of an unknown type reaches no listener.
            SocketLog.error("No listener takes " + message);
        }
    }

    /**
     * The listeners hear the answer first (SessionManager keeps the session id and tells them of the
     * login or its failure); an accepted login then counts as connected.
     */
    private void onLoginResponse(final LoginResponse response) {
        forEach(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                // Session listeners hear every answer, accepted or not, before the check below.
                listener.onLoginResponse(response);
            }
        });
        final SessionIdManager sessions = SessionIdManager.getInstance();
        // Both conditions must hold: code 0 and a session id that SessionIdManager accepts. The id
        // is read only after the listeners have run, which is why they are called first; code 0
        // with an id it rejects leaves the connection not logged in and sends no onLoginSuccess.
        if (response.getCode() == 0 && sessions.isValid(sessions.getSessionId())) {
            // Set before owners and listeners are told, so any of them that checks AuthManager
            // sees the connection as logged in.
            AuthManager.getInstance().setLoggedIn(true);
            for (ServiceListener listener : listeners) {
                listener.onLoginSuccess();
            }
            forEach(new Consumer<SessionListener>() {
                @Override
                public void accept(SessionListener listener) {
                    // The session id is read again for each listener.
                    listener.onConnected(sessions.getSessionId());
                }
            });
        }
    }

    /**
     * The server ends the session: the connection's owner hears it first (a repeat login stops the
     * reconnecting), then the session listeners.
     */
    private void onClosed(final ClosedModel closed) {
        // The close reason feeds both events: LoginEvent gets the reason itself, and
        // DisconnectEvent gets it mapped through its code.
        final LoginEvent event = new LoginEvent(closed.getReason());
        // E.g. a REPEAT_LOGIN reason, code 2, becomes DisconnectEvent.Reason.from(2).
        final DisconnectEvent disconnect = new DisconnectEvent(DisconnectEvent.Reason.from(closed.getReason().getValue()));
        // Two separate passes: every session listener gets onLoginEvent before any of them gets
        // onDisconnect and onSocketClosed.
        forEach(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                listener.onLoginEvent(event);
            }
        });
        forEach(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                listener.onDisconnect(disconnect);
                listener.onSocketClosed(closed);
            }
        });
    }

    /**
     * Uses SessionListenerRegistry's listeners, not this hub's own list.
     */
    private void forEach(Consumer<SessionListener> consumer) {
        SessionListenerRegistry.getInstance().forEachListener(consumer);
    }

    private static class InstanceHolder {
        public static final ListenerHub INSTANCE = new ListenerHub();
    }
}

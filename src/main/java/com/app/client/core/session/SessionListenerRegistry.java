/*
 * Singleton registry of SessionListeners kept in a ConcurrentLinkedQueue. Listeners are added and
 * removed by equality, and forEachListener runs a consumer over each non-null one. notifyLoggedIn
 * and notifyLoginFailed, which SessionManager calls, are not declared here and come from
 * BaseListenerRegistry.
 */
package com.app.client.core.session;

import com.example.app.core.model.notice.CommentNotice;
import com.app.sdk.core.api.event.manager.BaseListenerRegistry;
import com.d.a.b.a.util.Consumer;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionListenerRegistry extends BaseListenerRegistry {

    /**
     * Instance Holder Pattern. Initialization-on-demand-holder.
     */
    private static class InstanceHolder {
        public static final SessionListenerRegistry instance = new SessionListenerRegistry();
    }

    public static SessionListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * ConcurrentLinkedQueue iteration is weakly consistent, so adding or removing a listener while
     * notifications run does not throw ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<SessionListener> listeners =
            new ConcurrentLinkedQueue<>();

    private SessionListenerRegistry() { }

    /**
     * Goes through getListeners() rather than the field, and skips null entries before calling the
     * consumer.
     */
    public void forEachListener(Consumer<SessionListener> consumer) {
        for (SessionListener listener : getListeners()) {
            if(listener != null) {
                consumer.accept(listener);
            }
        }
    }

    public void addListener(SessionListener listener) {
        // The contains check uses equals, so adding the same listener twice leaves one entry and
        // it is notified once; null is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyProfileUpdate(CommentNotice settings) {
        // Wraps the notice in a SessionUpdateNotifier, which calls onSyncUpdate on each listener.
        forEachListener(new SessionUpdateNotifier(this, settings));
    }

    @Override
    public ConcurrentLinkedQueue<SessionListener> getListeners() {
        return listeners;
    }

    public void removeListener(SessionListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}

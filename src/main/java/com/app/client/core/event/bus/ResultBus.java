/*
 * Posts login and logout results through the EventBus base class and, on dispatch, hands each one
 * to every session listener.
 */
package com.app.client.core.event.bus;

import com.app.client.core.service.remote.api.transport.event.result.SearchResult;
import com.app.client.core.session.SessionListener;
import com.app.client.core.session.SessionListenerRegistry;
import com.app.sdk.lib.core.event.bus.EventBus;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Consumer;

/**
 * Tells the session listeners how a login (onSessionEvent) or a logout (onPushMessage) ended.
 */
public final class ResultBus extends EventBus {
    private static class SingletonHolder {
        private static final ResultBus instance = new ResultBus();
    }

    private ResultBus() {
    }

    public static ResultBus getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each post method takes only its own result type, so from this class dispatch receives either
     * a SearchResult or a NetEvent.
     */
    public void postLoginResult(SearchResult result) {
        post(result);
    }

    public void postLogoutResult(NetEvent result) {
        post(result);
    }

    @Override
    protected void dispatch(final Object event) {
        // The event parameter is final so the anonymous consumer can capture it for each listener.
        SessionListenerRegistry.getInstance().forEachListener(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                // Only SearchResult is tested; any other event is cast to NetEvent and sent to
                // onPushMessage.
                if (event instanceof SearchResult) {
                    listener.onSessionEvent((SearchResult) event);
                } else {
                    listener.onPushMessage((NetEvent) event);
                }
            }
        });
    }
}

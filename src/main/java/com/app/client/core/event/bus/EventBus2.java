/*
 * Routes two body types from the EventBus base class to every registered session listener, chosen
 * by runtime type, and drops all others before any listener is visited.
 */
package com.app.client.core.event.bus;

import com.app.client.core.service.remote.api.transport.event.holder.ProductHolder;
import com.app.client.core.service.remote.api.transport.event.holder.SegmentRef;
import com.app.client.core.session.SessionListener;
import com.app.client.core.session.SessionListenerRegistry;
import com.app.sdk.lib.core.event.bus.EventBus;
import com.d.a.b.a.util.Consumer;

/**
 * The bus of the card and account requests: a code request's result (SegmentRef) reaches the
 * session listeners' onSegmentUpdate, a server list (ProductHolder) their onSyncRequest; other
 * bodies go to nobody.
 */
public final class EventBus2 extends EventBus {
    private static class SingletonHolder {
        private static final EventBus2 instance = new EventBus2();
    }

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected void dispatch(final Object event) {
        // Filtering here means an unmatched body costs no pass over the listener registry.
        if (!(event instanceof SegmentRef) && !(event instanceof ProductHolder)) {
            return;
        }
        // The event parameter is final so the anonymous consumer can capture it; the same instance
        // reaches every listener.
        SessionListenerRegistry.getInstance().forEachListener(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                // Given the filter above, anything that is not a SegmentRef is a ProductHolder
                // here.
                if (event instanceof SegmentRef) {
                    listener.onSegmentUpdate((SegmentRef) event);
                } else {
                    listener.onSyncRequest((ProductHolder) event);
                }
            }
        });
    }
}

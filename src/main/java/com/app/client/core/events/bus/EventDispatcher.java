/*
 * Passes PlanRef bodies from the EventBus dispatch hook to every registered session listener; the
 * singleton is reached through getDefault.
 */
package com.app.client.core.events.bus;

import com.app.client.core.service.remote.api.transport.event.result.PlanRef;
import com.app.client.core.session.SessionListener;
import com.app.client.core.session.SessionListenerRegistry;
import com.app.sdk.lib.core.event.bus.EventBus;
import com.d.a.b.a.util.Consumer;

/**
 * Tells the session listeners how a registration ended (onLoginResult).
 */
public final class EventDispatcher extends EventBus {
    private static class SingletonHolder {
        private static final EventDispatcher instance = new EventDispatcher();
    }

    private EventDispatcher() {
    }

    public static EventDispatcher getDefault() {
        return SingletonHolder.instance;
    }

    @Override
    protected void dispatch(final Object event) {
        // Any other body type is dropped before the registry is walked.
        if (!(event instanceof PlanRef)) {
            return;
        }
        // Each listener gets the same PlanRef instance, captured through the final parameter.
        SessionListenerRegistry.getInstance().forEachListener(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                listener.onLoginResult((PlanRef) event);
            }
        });
    }
}

/*
 * Base for card requests that routes the event bus of EncryptedRequest to the shared EventBus2
 * instance, so every subclass posts to one store.
 */
package com.app.client.app.feature.card.net.api.base;

import com.app.client.core.event.bus.EventBus2;
import com.app.sdk.lib.core.event.bus.EventBus;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

public abstract class BaseCardAction extends EncryptedRequest {

    protected BaseCardAction(RequestContext context) {
        super(context);
    }

    @Override
    protected EventBus getEventBus() {
        return getStore();
    }

    /**
     * Final, so subclasses reach EventBus2 only through this one accessor.
     */
    protected final EventBus2 getStore() {
        return EventBus2.getInstance();
    }
}

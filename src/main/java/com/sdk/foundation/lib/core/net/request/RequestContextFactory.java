/*
 * Supplies the context for background requests; create() just delegates to ClientContext.get() and
 * returns whatever that gives.
 */
package com.sdk.foundation.lib.core.net.request;

import com.app.framework.lib.core.net.api.ClientContext;
import com.d.a.b.a.o.c.RequestContext;

/**
 * The context of a background request that no screen waits for.
 */
public final class RequestContextFactory {

    private RequestContextFactory() {
    }

    public static RequestContext create() {
        return ClientContext.get();
    }
}

/*
 * A static helper with no instances; build hands back whatever ClientContext.get supplies, so
 * these requests use that shared context.
 */
package com.app.sdk.core.api.network.command.request;

import com.app.framework.lib.core.net.api.ClientContext;
import com.d.a.b.a.o.c.RequestContext;

/**
 * The context of a request the session makes for itself (the server list after a login).
 */
public final class RequestBuilder {

    private RequestBuilder() {
    }

    public static RequestContext build() {
        return ClientContext.get();
    }
}

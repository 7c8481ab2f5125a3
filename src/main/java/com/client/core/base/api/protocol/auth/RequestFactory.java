/*
 * Returns whatever ClientContext.get() supplies on each call, giving the context that account
 * requests run in.
 */
package com.client.core.base.api.protocol.auth;

import com.app.framework.lib.core.net.api.ClientContext;
import com.d.a.b.a.o.c.RequestContext;

/**
 * The context of an account request whose result the session listeners take (the key exchange).
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    public static RequestContext create() {
        return ClientContext.get();
    }
}

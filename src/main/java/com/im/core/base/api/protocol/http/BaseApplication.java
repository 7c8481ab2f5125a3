/*
 * Cannot be instantiated; getInstance returns the current ClientContext value as a RequestContext,
 * not a BaseApplication.
 */
package com.im.core.base.api.protocol.http;

import com.app.framework.lib.core.net.api.ClientContext;
import com.d.a.b.a.o.c.RequestContext;

/**
 * The context of the requests the long connection's owner makes for the app itself.
 */
public final class BaseApplication {

    private BaseApplication() {
    }

    public static RequestContext getInstance() {
        return ClientContext.get();
    }
}

/*
 * A network event that stores the Toggled value it was built with and holds no other state.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.service.remote.api.transport.request.param.Toggled;

public final class RetryState extends NetEvent {
    private final Toggled source;

    public RetryState(Toggled source) {
        this.source = source;
    }
}

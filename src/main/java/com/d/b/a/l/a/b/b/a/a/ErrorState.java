/*
 * A network event that stores the Weight it was built with and holds no other state.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.service.remote.api.transport.request.param.Weight;

public final class ErrorState extends NetEvent {
    private final Weight source;

    public ErrorState(Weight source) {
        this.source = source;
    }
}

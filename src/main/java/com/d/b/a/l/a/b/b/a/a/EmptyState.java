/*
 * A network event that stores the IdList it was built with and holds no other state.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.service.remote.api.transport.request.param.IdList;

public final class EmptyState extends NetEvent {
    private final IdList source;

    public EmptyState(IdList source) {
        this.source = source;
    }
}

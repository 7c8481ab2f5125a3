/*
 * A network event that stores the Score it was built with and holds no other state.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.service.remote.api.transport.request.param.Score;

public final class LoadingState extends NetEvent {
    private final Score source;

    public LoadingState(Score source) {
        this.source = source;
    }
}

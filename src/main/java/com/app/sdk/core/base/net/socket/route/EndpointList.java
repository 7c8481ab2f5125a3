/*
 * Wraps an immutable, ordered list of Endpoint values exactly as given.
 */
package com.app.sdk.core.base.net.socket.route;

import com.app.sdk.core.base.state.endpoint.Endpoint;
import com.google.common.collect.ImmutableList;

/**
 * The socket servers the server lists (srv/gsi "skt"), in its order.
 */
public class EndpointList {
    private final ImmutableList<Endpoint> items;

    /**
     * The list is kept as passed in. Being an ImmutableList, it cannot change afterwards or hold
     * nulls.
     */
    public EndpointList(ImmutableList<Endpoint> items) {
        this.items = items;
    }

    public ImmutableList<Endpoint> getItems() {
        return items;
    }
}

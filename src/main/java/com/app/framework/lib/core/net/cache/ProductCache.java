/*
 * A static pass-through that hands a server list straight to ServerRepository.setServers; the
 * private constructor keeps it from being instantiated.
 */
package com.app.framework.lib.core.net.cache;

import com.app.sdk.core.base.state.endpoint.Endpoint;
import com.messaging.sdk.core.base.service.server.ServerRepository;

import java.util.List;

/**
 * Hands the socket servers srv/gsi returned to the connection side.
 */
public final class ProductCache {

    private ProductCache() {
    }

    /**
     * The list is passed on as given, with no copy or check here, so an empty or null list reaches
     * the repository as it is.
     */
    public static void store(List<Endpoint> endpoints) {
        ServerRepository.setServers(endpoints);
    }
}

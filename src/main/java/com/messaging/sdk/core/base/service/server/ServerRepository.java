package com.messaging.sdk.core.base.service.server;

import com.app.sdk.core.base.state.endpoint.Endpoint;
import com.messaging.sdk.core.base.model.network.ServerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The socket servers of the last server list (srv/gsi), in its order, for the connection to use.
 */
public final class ServerRepository {

    private static volatile List<ServerInfo> servers = Collections.emptyList();

    private ServerRepository() {
    }

    public static List<ServerInfo> getServers() {
        return servers;
    }

    /**
     * Replaces the list.
     */
    public static void setServers(List<Endpoint> endpoints) {
        List<ServerInfo> list = new ArrayList<ServerInfo>();
        if (endpoints != null) {
            for (Endpoint endpoint : endpoints) {
                list.add(new ServerInfo(endpoint.getHost(), endpoint.getPort()));
            }
        }
        servers = Collections.unmodifiableList(list);
    }
}

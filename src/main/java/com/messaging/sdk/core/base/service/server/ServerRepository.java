/*
 * Holds the server list as one static, unmodifiable snapshot shared by all callers. setServers
 * turns each endpoint into a ServerInfo and swaps in the new list with a single volatile write.
 * getServers returns the current list, and while that list is empty it first tries to fill it from
 * the serialized copy kept by CommentRepository.
 */
package com.messaging.sdk.core.base.service.server;

import com.app.feature.card.data.repository.CommentRepository;
import com.app.sdk.core.base.state.endpoint.Endpoint;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.socket.SocketLog;
import com.d.a.b.a.util.StringUtils;
import com.d.b.a.d.serial.ItemListCodec;
import com.messaging.sdk.core.base.model.network.ServerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The socket servers of the last server list (srv/gsi), in its order, for the connection to use.
 * Until a list arrives in this run, the copy srv/gsi stored last (CommentRepository) is used, so a
 * restarted app connects before it asks again.
 */
public final class ServerRepository {

    /**
     * Starts empty and is only ever replaced, never changed in place; volatile so a list set on
     * one thread is seen by readers on others.
     */
    private static volatile List<ServerInfo> servers = Collections.emptyList();

    private ServerRepository() {
    }

    public static List<ServerInfo> getServers() {
        // An empty list sends every call back to the stored copy until a non-empty list is set,
        // including after setServers was given no endpoints.
        if (servers.isEmpty()) {
            String stored = CommentRepository.getInstance().getSerialized();
            // With nothing stored there is nothing to parse, and the empty list is returned.
            if (!StringUtils.isEmpty(stored)) {
                try {
                    setServers(ItemListCodec.parse(stored).getItems());
                } catch (ParseException e) {
                    // A parse failure is only logged; the list stays empty, so the next call reads
                    // and parses the same stored string again.
                    SocketLog.error("Stored server list unreadable: " + stored);
                }
            }
        }
        return servers;
    }

    /**
     * Replaces the list.
     */
    public static void setServers(List<Endpoint> endpoints) {
        // A null endpoints list throws NullPointerException in the loop below before anything is
        // replaced; otherwise the endpoints' order is kept.
        List<ServerInfo> list = new ArrayList<ServerInfo>();
        for (Endpoint endpoint : endpoints) {
            list.add(new ServerInfo(endpoint.getHost(), endpoint.getPort()));
        }
        // One assignment publishes the whole list, so a reader sees either the old list or the
        // complete new one.
        servers = Collections.unmodifiableList(list);
    }
}

/*
 * Builds the keep-alive data from ServerRepository. Each build() snapshots the current server list
 * as host and port entries in an immutable PingData, so later changes to the repository need a new
 * build.
 */
package com.im.core.base.api.protocol.ping;

import com.google.common.collect.ImmutableList;
import com.messaging.sdk.core.base.model.network.ServerInfo;
import com.messaging.sdk.core.base.service.server.ServerRepository;
import com.messaging.sdk.core.base.socket.ServerEntry;

/**
 * The keep-alive ping: handed to the connection as the servers of the current list, it keeps an
 * open connection to one of them (checked with a heartbeat frame) and connects again otherwise.
 */
public final class PingDataBuilder {

    private PingDataBuilder() {
    }

    public static PingDataBuilder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The order follows ServerRepository.getServers(); an empty list gives a PingData with no
     * entries, not null.
     */
    public PingData build() {
        ImmutableList.Builder<ServerEntry> servers = ImmutableList.builder();
        for (ServerInfo server : ServerRepository.getServers()) {
            servers.add(new ServerEntry(server.getHost(), server.getPort()));
        }
        return new PingData(servers.build());
    }

    public static final class PingData {
        private final ImmutableList<ServerEntry> data;

        PingData(ImmutableList<ServerEntry> data) {
            this.data = data;
        }

        public ImmutableList<ServerEntry> getData() {
            return data;
        }
    }

    /**
     * Holder class: the JVM creates INSTANCE on the first use of getInstance, and its class
     * initialization is thread-safe.
     */
    private static class InstanceHolder {
        public static final PingDataBuilder INSTANCE = new PingDataBuilder();
    }
}

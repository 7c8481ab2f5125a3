/*
 * Lazily created singleton that guards calls into one ConnectionManager. Most operations first
 * reload the server list from ServerRepository and go ahead only when that list is non-empty, so
 * they run against the latest servers. The holder class defers creation until the first
 * getInstance call, and JVM class initialization runs it once.
 */
package com.d.b.a.connection;

import com.messaging.sdk.core.base.model.network.ServerInfo;
import com.messaging.sdk.core.base.service.server.ServerRepository;
import com.d.a.b.a.socket.SocketLog;

import java.util.List;

public final class ConnectionFacade {
    private final ConnectionManager manager = new ConnectionManager();

    private ConnectionFacade() {
    }

    public static ConnectionFacade getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Loads the server list into the manager; returns true when none is available.
    private boolean hasNoServers() {
        List<ServerInfo> servers = ServerRepository.getServers();
        boolean hasNoServers;
        // A null or empty list skips setServers, so the manager keeps whatever servers it held
        // before.
        if (servers == null || servers.isEmpty()) {
            SocketLog.error("No server info!");
            hasNoServers = true;
        } else {
            manager.setServers(servers);
            hasNoServers = false;
        }
        return hasNoServers;
    }

    public void connect() {
        manager.disconnectClient();
    }

    public void connectIfAvailable() {
        if (!hasNoServers()) {
            manager.connect();
        }
    }

    public void forceReconnect() {
        if (!hasNoServers()) {
            manager.reconnect();
        }
    }

    void reconnectSafely() {
        if (!hasNoServers()) {
            manager.resetAndReconnect();
        }
    }

    /**
     * Unlike the other manager operations here, this one does not reload or check the server list.
     */
    void restartManager() {
        manager.restartConnection();
    }

    void stopSafely() {
        if (!hasNoServers()) {
            manager.resetFailures();
        }
    }

    private static class InstanceHolder {
        public static final ConnectionFacade INSTANCE = new ConnectionFacade();
    }
}

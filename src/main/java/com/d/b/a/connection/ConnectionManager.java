/*
 * Drives connection attempts through the Sender singleton, using a deduplicated server list, a
 * record of recent failures and a short retry delay. connect checks the network and the token,
 * filters out recently failed servers, hands the rest to Sender and notifies session listeners of
 * a retry, while reconnect first tears the client down. Two inner listeners registered in the
 * constructor feed it events. Failures are timestamped, connection losses, auth losses and server
 * exceptions go through maybeReconnect, and a duplicate login empties the server list.
 * isConnecting is shared with DelayedConnectTask so that a delayed attempt is skipped once another
 * one has started.
 */
package com.d.b.a.connection;

import com.messaging.sdk.core.base.context.AppContext;
import com.d.a.b.a.l.Analytics;
import com.messaging.sdk.core.base.model.network.ServerInfo;
import com.messaging.sdk.core.base.model.event.LoginError;
import com.messaging.sdk.core.base.model.event.ServerEventType;
import com.messaging.sdk.core.base.service.hub.ListenerHub;
import com.messaging.sdk.core.base.service.listener.ServiceListener;
import com.messaging.sdk.core.base.service.server.response.login.LoginEvent;
import com.messaging.sdk.core.base.service.server.request.connect.ConnectionRequest;
import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.socket.NetworkMonitor;
import com.d.a.b.a.socket.Sender;
import com.messaging.sdk.core.base.socket.ServerEntry;
import com.d.a.b.a.socket.SocketLog;
import com.d.a.b.a.util.CollectionUtils;
import com.d.a.b.a.util.StringUtils;
import com.app.client.core.session.SessionListenerBase;
import com.app.client.core.session.SessionListenerRegistry;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConnectionManager {
    /**
     * A synchronized collection still needs an explicit lock on itself while it is iterated;
     * buildAvailableServers takes that lock.
     */
    private final Collection<ServerInfo> entries =
            Collections.synchronizedCollection(new ArrayList<ServerInfo>());
    /**
     * Maps a failure message to the time it was recorded, in milliseconds. A server counts as
     * failing while its host text appears in any key less than five minutes old.
     */
    private final Map<String, Long> lastFailureTimes = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * volatile so that a write here is visible to DelayedConnectTask when it runs later. It is set
     * true when an attempt starts or a restart is requested, and false when a delayed attempt is
     * scheduled.
     */
    volatile boolean isConnecting = false;
    /**
     * Time of the last successful login, set by onLoginSuccess, and maybeReconnect delays retries
     * that come within 2000 ms of it. Because it starts at 0, a retry before any login is never
     * delayed.
     */
    private long lastConnectionAttempt = 0;

    public ConnectionManager() {
        ListenerHub.getInstance().addListener(new ConnectionEventsListener());
        SessionListenerRegistry.getInstance().addListener(new ServerEventsListener());
    }

    private void performDelayedConnection(long delay) {
        SocketLog.warn("performDelayConnection");
        // Clearing the flag lets the scheduled task connect, unless another attempt sets it true
        // before the delay ends.
        isConnecting = false;
        Tasks.postDelayed(new DelayedConnectTask(this), delay);
    }

    private void notifyServerError(String serverAddress, int serverPort) {
        SessionListenerRegistry.getInstance().forEachListener(
                new ServerErrorDispatcher(this, serverAddress, serverPort));
    }

    private void notifyConnectionLost() {
        SessionListenerRegistry.getInstance().forEachListener(new DisconnectDispatcher(this));
    }

    private void notifyLoggedOut() {
        SessionListenerRegistry.getInstance().forEachListener(new RetryDispatcher(this));
    }

    // Skips servers that failed within the last five minutes; falls back to all servers if none remain.
    private Collection<ServerEntry> buildAvailableServers() {
        Collection<ServerEntry> responseList = new ArrayList<ServerEntry>();
        // Holds the entries lock for the whole pass, so setServers or a duplicate-login clear
        // cannot change the list while it is read. lastFailureTimes is locked inside the loop for
        // its own iterator.
        synchronized (entries) {
            for (ServerInfo server : entries) {
                boolean supported = true;
                long now = System.currentTimeMillis();
                synchronized (lastFailureTimes) {
                    for (Iterator<Map.Entry<String, Long>> iterator = lastFailureTimes.entrySet().iterator();
                         iterator.hasNext(); ) {
                        Map.Entry<String, Long> entry = iterator.next();
                        // Example: a failure stamped at 1,000,000 ms expires once now passes
                        // 1,300,000 and is then removed. Until then, any key containing the host
                        // marks that server unsupported, because matching uses contains.
                        if (entry.getValue() + 300000L < now) {
                            iterator.remove();
                        } else {
                            if (entry.getKey().contains(server.getHost())) {
                                supported = false;
                            }
                        }
                    }
                }
                if (supported) {
                    responseList.add(new ServerEntry(server.getHost(), server.getPort()));
                }
            }
            // If every server failed recently, the filter is dropped and the full list is used, so
            // an attempt is still made.
            if (responseList.isEmpty()) {
                for (ServerInfo server : entries) {
                    responseList.add(new ServerEntry(server.getHost(), server.getPort()));
                }
            }
            return responseList;
        }
    }

    private void maybeReconnect() {
        SocketLog.warn("maybePerformDelayConnection");
        //防止无网络的时候，重复连接
        if (!NetworkMonitor.getInstance().isNotConnected()) {
            // Example: a login at 10,000 ms and a loss at 11,500 ms gives 1,500 < 2000, so the
            // retry is pushed back 2000 ms. A loss at 12,500 ms connects at once.
            if (System.currentTimeMillis() - lastConnectionAttempt < 2000) {
                performDelayedConnection(2000L);
            } else {
                connect();
            }
        }
    }

    public void disconnectClient() {
        Sender.getInstance().connect();
    }

    /**
     * Ignores null or empty input and keeps the previous list. Otherwise it replaces the list with
     * the distinct elements, judged by ServerInfo equality, and the HashSet does not keep the
     * input order.
     */
    public void setServers(List<ServerInfo> znodes) {
        if (CollectionUtils.isEmpty(znodes)) {
            SocketLog.error("Setting the servers to null or empty list");
        } else {
            entries.clear();
            entries.addAll(new HashSet<ServerInfo>(znodes));
        }
    }

    /**
     * Returns after only logging when the network is down, the Analytics token is empty or no
     * servers are loaded. In those cases isConnecting is left unchanged.
     */
    public void connect() {
        if (NetworkMonitor.getInstance().isNotConnected()) {
            SocketLog.error("Network is not available");
        } else if (StringUtils.isEmpty(Analytics.getInstance().getToken())) {
            SocketLog.info("No token available, aborting connection");
        } else {
            if (!entries.isEmpty()) {
                isConnecting = true;
                Collection<ServerEntry> servers = buildAvailableServers();
                // Sender receives an immutable copy, so later changes to the local list do not
                // reach it.
                Sender.getInstance().sendAll(ImmutableList.copyOf(servers));
                // Session listeners are told through RetryDispatcher, which calls onRetry on each
                // one.
                notifyLoggedOut();
            } else {
                SocketLog.info("No server available!");
            }
        }
    }

    /**
     * Forgetting all recorded failures makes every server eligible again before the reconnect.
     */
    public void resetAndReconnect() {
        lastFailureTimes.clear();
        reconnect();
    }

    public void restartConnection() {
        // Setting the flag before tearing down makes a pending DelayedConnectTask skip its
        // connect.
        isConnecting = true;
        disconnectClient();
    }

    /**
     * Only logs when the network is down. Otherwise the current client is torn down before connect
     * starts a new attempt, and that attempt may still stop for a missing token or an empty server
     * list.
     */
    public void reconnect() {
        if (NetworkMonitor.getInstance().isNotConnected()) {
            SocketLog.error("Network is not available");
        } else {
            SocketLog.warn("Close current socket for reconnection");
            disconnectClient();
            connect();
        }
    }

    /**
     * Same steps as resetAndReconnect: all failures are cleared, then reconnect runs.
     */
    public void resetFailures() {
        lastFailureTimes.clear();
        reconnect();
    }

    private class ConnectionEventsListener extends ServiceListener {
        /**
         * The message text becomes the failure key that buildAvailableServers matches hosts
         * against.
         */
        @Override
        public void recordFailure(String message) {
            lastFailureTimes.put(message, System.currentTimeMillis());
        }

        @Override
        public void onServerError(String address, int port) {
            notifyServerError(address, port);
        }

        @Override
        public void onNetworkReady() {
            notifyConnectionLost();
        }

        @Override
        public void onConnectionLost() {
            maybeReconnect();
        }

        @Override
        public void onAuthLost() {
            maybeReconnect();
        }

        /**
         * Answers a state request by sending a ConnectionRequest, built from the app config,
         * straight through Sender.
         */
        @Override
        public void onStateRequest() {
            ConnectionRequest request = AppContext.getInstance().getConfig().createRequest();
            Sender.getInstance().send(request);
        }

        @Override
        public void onLoginSuccess() {
            lastConnectionAttempt = System.currentTimeMillis();
        }
    }

    private class ServerEventsListener extends SessionListenerBase {

        @Override
        public void onServerEvent(ServerEventType name) {
            // Only SERVER_EXCEPTION triggers a retry; other server events are ignored here.
            if (name == ServerEventType.SERVER_EXCEPTION) {
                maybeReconnect();
            }
        }

        @Override
        public void onLoginEvent(LoginEvent event) {
            if (event.getError() == LoginError.REPEAT_LOGIN) {
                SocketLog.info("Duplicate login, clearing servers, will not reconnect");
                // With the list empty, connect only logs "No server available!" until setServers
                // runs again, and most ConnectionFacade operations call it before acting.
                entries.clear();
            }
        }
    }
}

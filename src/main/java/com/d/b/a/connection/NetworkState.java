/*
 * Static holder of the current network state. Each on* method records a new State and registers an
 * action for the matching NetworkType with NetworkMonitor. That action's stop() calls the
 * ConnectionFacade singleton: data and wifi clear failures and reconnect when servers exist, and
 * disconnection restarts the manager.
 */
package com.d.b.a.connection;

import com.im.core.base.api.model.network.State;
import com.d.a.b.a.socket.NetworkMonitor;
import com.d.a.b.a.socket.NetworkType;
import com.d.a.b.a.socket.SocketLog;

public final class NetworkState {
    /**
     * Null until one of the on* methods runs, so getState returns null before the first network
     * event.
     */
    private static State currentState;

    public static void onDataConnected() {
        SocketLog.warn("dataConnected");
        currentState = State.DATA_CONNECTED;
        connectionManager().register(NetworkType.TYPE_DATA, new DataConnectedAction());
    }

    public static State getState() {
        return currentState;
    }

    public static void onNetworkDisconnected() {
        SocketLog.warn("networkDisconnected");
        currentState = State.NOT_CONNECTED;
        connectionManager().register(NetworkType.TYPE_NOT_CONNECTED, new NetworkDisconnectedAction());
    }

    public static void onWifiConnected() {
        SocketLog.warn("wifiConnected");
        currentState = State.WIFI_CONNECTED;
        connectionManager().register(NetworkType.TYPE_WIFI, new WifiConnectedAction());
    }

    private static NetworkMonitor connectionManager() {
        return NetworkMonitor.getInstance();
    }

    static ConnectionFacade connectionService() {
        return ConnectionFacade.getInstance();
    }
}

package com.d.b.a.connection;

import com.messaging.sdk.core.base.model.network.ConnectionState;
import com.d.a.b.a.socket.NetworkMonitor;
import com.d.a.b.a.socket.NetworkType;
import com.d.a.b.a.socket.SocketLog;

public final class NetworkState {
    private static ConnectionState currentState;

    public static void onDataConnected() {
        SocketLog.warn("dataConnected");
        currentState = ConnectionState.DATA_CONNECTED;
        connectionManager().register(NetworkType.TYPE_DATA, new DataConnectedAction());
    }

    public static ConnectionState getState() {
        return currentState;
    }

    public static void onNetworkDisconnected() {
        SocketLog.warn("networkDisconnected");
        currentState = ConnectionState.NOT_CONNECTED;
        connectionManager().register(NetworkType.TYPE_NOT_CONNECTED, new NetworkDisconnectedAction());
    }

    public static void onWifiConnected() {
        SocketLog.warn("wifiConnected");
        currentState = ConnectionState.WIFI_CONNECTED;
        connectionManager().register(NetworkType.TYPE_WIFI, new WifiConnectedAction());
    }

    private static NetworkMonitor connectionManager() {
        return NetworkMonitor.getInstance();
    }

    static ConnectionFacade connectionService() {
        return ConnectionFacade.getInstance();
    }
}

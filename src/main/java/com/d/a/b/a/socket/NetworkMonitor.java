package com.d.a.b.a.socket;

import com.d.a.b.a.util.ManagedStoppable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class NetworkMonitor {

    private final Collection<NetworkListener> listeners;
    private NetworkType current;
    private long lastChange;

    private NetworkMonitor() {
        this.listeners = Collections.synchronizedCollection(new ArrayList<NetworkListener>());
        this.current = NetworkType.TYPE_UNKNOWN;
        this.lastChange = 0L;
    }

    public static NetworkMonitor getInstance() {
        return InstanceHolder.instance;
    }

    private void notifyListeners(NetworkType before, NetworkType after) {
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(before, after);
        }
    }

    // Updates less than a second apart count as one change.
    private boolean isWithinDebounce(long currentTime) {
        return currentTime - lastChange < 1000L;
    }

    private boolean isSameWithinDebounce(long currentTime, NetworkType after) {
        return isWithinDebounce(currentTime) && current == after;
    }

    private boolean isPendingCheck(NetworkType after) {
        return after == NetworkType.TYPE_UNKNOWN && Sender.getInstance() != null && Sender.getInstance().isConnected();
    }

    public void register(NetworkType after, ManagedStoppable pipelineHandler) {

        long currentTime = System.currentTimeMillis();
        NetworkType prevNetwork = current;
        current = after;

        try {

            if (isPendingCheck(prevNetwork)) {
                return;
            }

            if (isSameWithinDebounce(currentTime, prevNetwork)) {
                return;
            }

            pipelineHandler.stop();
            notifyListeners(prevNetwork, after);

        } finally {
            lastChange = currentTime;
        }
    }

    public boolean isNotConnected() {
        return current == NetworkType.TYPE_NOT_CONNECTED;
    }

    private static final class InstanceHolder {
        public static final NetworkMonitor instance = new NetworkMonitor();
    }

}

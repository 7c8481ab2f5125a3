/*
 * Fans out connectivity-change broadcasts to listeners kept in a static, process-wide list, so
 * listeners added through the static methods hear every receiver instance.
 */
package im.pgy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * CopyOnWriteArrayList lets listeners add or remove themselves during dispatch without
     * ConcurrentModificationException; a listener added twice is called twice.
     */
    private static final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();

    public interface NetworkListener {
        void onConnectivityChanged();
    }

    public static void addListener(NetworkListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityAction.equalsIgnoreCase(intent.getAction())) {
            for (NetworkListener listener : listeners) {
                listener.onConnectivityChanged();
            }
        }
    }
}

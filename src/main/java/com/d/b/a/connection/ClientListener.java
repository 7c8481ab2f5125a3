/*
 * Translates SmartSocket callbacks into calls on the owning ClientConnection. Connection-state
 * events update its connected flag and fire a matching notification. Errors and status pairs are
 * forwarded as text, and received bytes are decoded into a String before being handed on.
 */
package com.d.b.a.connection;

import com.d.a.b.a.socket.SocketListenerAdapter;
import com.d.a.b.a.socket.Transport;

class ClientListener extends SocketListenerAdapter {
    final ClientConnection owner;

    ClientListener(ClientConnection connection) {
        this.owner = connection;
    }

    @Override
    public void onConnected(Transport transport) {
        owner.setConnected(false);
        owner.fireStart();
    }

    @Override
    public void onError(Transport transport, String message) {
        owner.sendText(message);
    }

    @Override
    public void onData(Transport transport, byte[] data) {
        // Decodes with the platform default charset, the same one ClientConnection.sendMessage
        // uses when encoding.
        owner.onMessageReceived(new String(data));
    }

    @Override
    public void onStatus(String message, int error) {
        owner.sendPair(message, error);
    }

    @Override
    public void onDisconnected(Transport transport) {
        owner.setConnected(false);
        owner.fireStop();
    }

    @Override
    public void onClosed(Transport transport) {
        owner.setConnected(false);
        owner.fireDisconnect();
    }

    @Override
    public void onOpened(Transport transport) {
        owner.setConnected(true);
        owner.fireError();
    }
}

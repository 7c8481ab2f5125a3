/*
 * Runnable that ConnectionManager posts with a delay. When it runs, it connects only if no other
 * attempt has set isConnecting in the meantime.
 */
package com.d.b.a.connection;

import com.d.a.b.a.socket.SocketLog;

class DelayedConnectTask implements Runnable {
    final ConnectionManager owner;

    DelayedConnectTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SocketLog.warn("delayed connection started");
        if (owner.isConnecting) {
            SocketLog.warn("Delayed connection cancelled");
        } else {
            owner.connect();
        }
    }
}

/*
 * Makes a new ClientConnection as the sender and a new FilterChain each time it is asked; it keeps
 * no state, so every call returns a fresh object.
 */
package com.lanvevo.android.socket;

import com.d.a.b.a.socket.FilterChain;
import com.d.a.b.a.socket.Sender;
import com.d.b.a.connection.ClientConnection;

/**
 * The socket factory component SdkInitializer registers when none is: it makes the long
 * connection's sender (a ClientConnection over the TCP transport) and the chains of its sessions.
 */
public class NioSocketFactory {

    public Sender createSender() {
        return new ClientConnection();
    }

    public FilterChain createFilterChain() {
        return new FilterChain();
    }
}

/*
 * Stop hook registered for data connections; stopping it asks the facade to clear failures and
 * reconnect.
 */
package com.d.b.a.connection;

import com.d.a.b.a.util.ManagedStoppable;

final class DataConnectedAction implements ManagedStoppable {
    @Override
    public void stop() {
        NetworkState.connectionService().reconnectSafely();
    }
}

/*
 * Stop hook for wifi; it clears recorded failures and reconnects when servers are available.
 */
package com.d.b.a.connection;

import com.d.a.b.a.util.ManagedStoppable;

final class WifiConnectedAction implements ManagedStoppable {
    @Override
    public void stop() {
        NetworkState.connectionService().stopSafely();
    }
}

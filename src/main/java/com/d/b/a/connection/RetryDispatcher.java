/*
 * Consumer that ConnectionManager passes to forEachListener after handing servers to Sender; it
 * calls onRetry on each listener it receives.
 */
package com.d.b.a.connection;

import com.d.a.b.a.util.Consumer;
import com.app.client.core.session.SessionListener;

class RetryDispatcher implements Consumer<SessionListener> {
    final ConnectionManager owner;

    RetryDispatcher(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void accept(SessionListener listener) {
        listener.onRetry();
    }
}

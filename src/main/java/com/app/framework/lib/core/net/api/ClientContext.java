/*
 * A single shared request context that, on each response, visits every registered session listener
 * and calls the method matching the response's runtime type.
 */
package com.app.framework.lib.core.net.api;

import com.app.client.core.session.SessionListener;
import com.app.client.core.session.SessionListenerRegistry;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.b.a.PublicKeyModel;
import com.d.a.b.a.o.c.b.a.RefreshModel;
import com.d.a.b.a.o.c.b.a.TokenModel;
import com.d.a.b.a.util.Consumer;

/**
 * The context of the requests the app makes for itself rather than for a screen: their results go
 * to the session listeners (a key exchange to onKeyExchange, a token check to onToken, a token
 * refresh to onRefresh and onRefreshTokenResult); other results need nobody.
 */
public final class ClientContext implements RequestContext {

    /**
     * Created eagerly; get always returns this one instance.
     */
    private static final ClientContext INSTANCE = new ClientContext();

    private ClientContext() {
    }

    public static ClientContext get() {
        return INSTANCE;
    }

    @Override
    public void onResponse(final NetEvent event) {
        SessionListenerRegistry.getInstance().forEachListener(new Consumer<SessionListener>() {
            @Override
            public void accept(SessionListener listener) {
                // The types are checked in this order, so an event matching more than one goes
                // only to the first matching branch.
                if (event instanceof PublicKeyModel) {
                    listener.onKeyExchange((PublicKeyModel) event);
                } else if (event instanceof TokenModel) {
                    listener.onToken((TokenModel) event);
                } else if (event instanceof RefreshModel) {
                    // A refresh result calls both listener methods, onRefresh first, on the same
                    // listener before the next listener runs.
                    listener.onRefresh((RefreshModel) event);
                    listener.onRefreshTokenResult((RefreshModel) event);
                }
            }
        });
    }
}

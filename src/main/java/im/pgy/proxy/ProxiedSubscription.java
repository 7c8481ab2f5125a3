/*
 * Holds one SessionListener registration made through an asynchronous proxy and toggles it in the
 * SessionListenerRegistry. subscribe() wraps the listener and registers the proxy. pause() and
 * resume() remove and re-add that same proxy object, so the registry sees one identity throughout.
 */
package im.pgy.proxy;

import com.app.client.core.session.SessionListener;
import com.app.client.core.session.SessionListenerRegistry;

public class ProxiedSubscription {

    public void subscribe(SessionListener listener) {
        if (listener != null) {
            // A null listener leaves both enabled and the subscription unchanged.
            enabled = true;
            subscription = ProxyFactory.createProxy(listener);
            SessionListenerRegistry.getInstance().addListener(subscription);
        }
    }

    public boolean isSubscribed() {
        return subscription != null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void resume() {
        enabled = true;
        SessionListenerRegistry.getInstance().addListener(subscription);
    }

    public void pause() {
        if (subscription != null) {
            enabled = false;
            SessionListenerRegistry.getInstance().removeListener(subscription);
        }
    }

    private boolean enabled = false;
    private SessionListener subscription;
}

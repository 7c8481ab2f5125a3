/*
 * Wraps a SessionListener in a dynamic proxy that implements only SessionListener and is defined
 * in the target's class loader. Every call on it is routed to a ProxyInvocationHandler that holds
 * the target.
 */
package im.pgy.proxy;

import com.app.client.core.session.SessionListener;

import java.lang.reflect.Proxy;

public class ProxyFactory {

    public static SessionListener createProxy(SessionListener target) {
        ProxyInvocationHandler handler = new ProxyInvocationHandler(target);
        Class[] interfaces = new Class[]{SessionListener.class};
        SessionListener r = (SessionListener) Proxy.newProxyInstance(target.getClass().getClassLoader(),
                interfaces, handler);
        return r;
    }

}

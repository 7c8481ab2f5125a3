/*
 * Forwards every call made on a dynamic proxy to the EventHub. For methods that EventListener also
 * declares, it first dispatches the same call to the hub's listeners as an InvokeCallback, which
 * uses findMethod to locate the matching method on each listener.
 */
package com.lanvevo.android.sdk;

import com.lib.base.common.core.observer.event.EventHub;
import com.lib.base.common.core.observer.event.EventListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ClientProxy implements InvocationHandler {
    private final EventHub handle;

    public ClientProxy(EventHub handle) {
        this.handle = handle;
    }

    /**
     * Looks up a public method with the proxied method's name and parameter types on the
     * listener's class; a null listener or a failed lookup gives null, and the error is printed
     * rather than thrown.
     */
    final Method findMethod(Method proxyMethod, EventListener client) {
        if (null == client) {
            return null;
        }

        Method method = null;
        String name = proxyMethod.getName();
        Class[] parameters = proxyMethod.getParameterTypes();
        try {
            method = client.getClass().getMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return method;
    }

    /**
     * True only when EventListener has a public method with the same signature; a
     * SecurityException is printed and still yields false.
     */
    private boolean isInterfaceMethod(Method proxyMethod) {
        Method method = null;
        boolean rc = false;
        String name = proxyMethod.getName();
        Class[] parameters = proxyMethod.getParameterTypes();
        try {
            method = EventListener.class.getMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (method != null) {
            rc = true;
        }
        return rc;
    }

    @Override
    public Object invoke(Object proxy, Method proxyMethod, Object[] args) throws Throwable {

        // Listener dispatch starts before the hub's own method runs; the hub call happens either
        // way, and its result is what the proxy returns.
        if (isInterfaceMethod(proxyMethod)) {
            handle.getListeners().dispatch(new InvokeCallback(this, proxyMethod, args));
        }

        return proxyMethod.invoke(handle, args);
    }
}

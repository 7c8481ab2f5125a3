/*
 * Replays one proxied call on a single listener: accept finds the listener's matching method
 * through ClientProxy.findMethod and invokes it with the captured arguments.
 */
package com.lanvevo.android.sdk;

import com.lib.base.common.core.observer.event.EventListener;
import com.d.a.b.a.util.Consumer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class InvokeCallback implements Consumer<EventListener> {

    final ClientProxy proxy;
    final Method method;
    final Object[] args;

    InvokeCallback(ClientProxy proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    @Override
    public void accept(EventListener client) {
        Method actionMethod = proxy.findMethod(method, client);

        // Listeners without a matching public method are skipped silently.
        if (null == actionMethod) {
            return;
        }

        // Reflection errors, including exceptions thrown inside the listener, are printed and
        // swallowed, so accept always returns normally.
        try {
            actionMethod.invoke(client, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}

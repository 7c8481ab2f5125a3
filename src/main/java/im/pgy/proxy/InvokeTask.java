/*
 * Runnable that replays one SessionListener call on the proxy's real target, which lets
 * ProxyInvocationHandler move the call off the caller's thread. Any failure, including an
 * exception thrown by the target and wrapped by reflection, is logged as a new Exception holding
 * the stack trace text instead of propagating.
 */
package im.pgy.proxy;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import java.lang.reflect.Method;

class InvokeTask implements Runnable {

    final ProxyInvocationHandler handler;
    final Method method;
    final Object[] args;

    InvokeTask(ProxyInvocationHandler handler, Method method, Object[] args) {
        this.handler = handler;
        this.method = method;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            method.invoke(handler.target, args);
        } catch (Throwable e) {
            Logger.logException(new Exception(StringUtils.getStackTraceString(e)));
        }
    }

}

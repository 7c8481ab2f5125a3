/*
 * Invocation handler for SessionListener proxies. Methods declared by SessionListener are queued
 * to run on the target through Tasks.execute and return null at once. Other methods, such as those
 * inherited from Object, run synchronously on the target. Errors on both paths are logged rather
 * than thrown.
 */
package im.pgy.proxy;

import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.app.client.core.session.SessionListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyInvocationHandler implements InvocationHandler {

    Object target;

    public ProxyInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object res = null;
        if (method.getDeclaringClass() == SessionListener.class) {
            Tasks.execute(new InvokeTask(this, method, args));
        } else {
            try {
                if (args != null) {
                    Object[] tmpArgs = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        tmpArgs[i] = args[i];
                        // Arguments that are proxies built on this handler are unwrapped to their
                        // targets. Example: with p = createProxy(x), p.equals(p) calls x.equals(x)
                        // rather than x.equals(p), so the proxy equals itself.
                        if (args[i] instanceof Proxy) {
                            InvocationHandler h = Proxy.getInvocationHandler(args[i]);
                            if (h instanceof ProxyInvocationHandler) {
                                tmpArgs[i] = ((ProxyInvocationHandler) h).target;
                            }
                        }
                    }
                    res = method.invoke(target, tmpArgs);
                } else {
                    res = method.invoke(target);
                }
            } catch (Throwable e) {
                // After a failure, res stays null and null is returned.
                Logger.logException(new Exception(StringUtils.getStackTraceString(e)));
            }
        }
        return res;
    }

}

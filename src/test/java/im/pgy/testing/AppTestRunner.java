package im.pgy.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric with an app process of its own for each test: every test method gets a sandbox (a
 * class loader) of its own, so the app's singletons and static fields start anew, as in a newly
 * started process, instead of carrying over what an earlier test left (a signed-in user, a key,
 * caches). The app's native library comes into each sandbox through TestApp. Once the test is
 * over its sandbox is shut down and let go, as the process would end, so that sandboxes do not
 * pile up in memory.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Sandboxes are shared by equal configurations; a name no class has makes this one differ.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process-of " + method.getDeclaringClass().getName() + "#" + method.getName())
                .build();
    }

    @Override
    protected Statement methodBlock(final FrameworkMethod method) {
        final Sandbox sandbox = getSandbox(method);
        final Statement test = super.methodBlock(method);
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    release(sandbox);
                }
            }
        };
    }

    /**
     * Drops the sandbox from Robolectric's cache (which keeps several dozen) and stops its main
     * thread.
     */
    private void release(Sandbox sandbox) throws ReflectiveOperationException {
        Field managerField = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(this);
        Field cacheField = manager.getClass().getDeclaredField("sandboxesByKey");
        cacheField.setAccessible(true);
        synchronized (manager) {
            ((Map<?, ?>) cacheField.get(manager)).values().remove(sandbox);
        }
        sandbox.shutdown();
    }
}

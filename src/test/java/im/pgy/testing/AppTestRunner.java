/*
 * Gives every test method a Robolectric sandbox of its own by making each method's class-loader
 * configuration differ from all the others.
 */
package im.pgy.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with an app process of its own for each test: every test method gets a sandbox (a
 * class loader) of its own, so the app's singletons and static fields start anew, as in a newly
 * started process, instead of carrying over what an earlier test left (a signed-in user, a key,
 * caches). The app's native library comes into each sandbox through TestApp. A sandbox costs a
 * few seconds and stays in memory (about 60 MB of classes, 30 MB of heap) while the app's own
 * threads live on, as they do until the JVM ends.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * The excluded name is built from the declaring class and the method name, for example
     * "process-of
     * im.pgy.setting.SettingsRulesTest#theBlacklistListsItsUsersAndTakingOneOffRemovesItThereAndOnTheServer".
     * No two methods ever give equal configurations, so none share a sandbox.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Sandboxes are shared by equal configurations; a name no class has makes this one differ.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process-of " + method.getDeclaringClass().getName() + "#" + method.getName())
                .build();
    }
}

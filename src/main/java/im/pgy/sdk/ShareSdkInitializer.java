/*
 * Lazily created singleton, built through a holder class, that initialises ShareSDK with the
 * application's shared context once.
 */
package im.pgy.sdk;

import cn.sharesdk.framework.ShareSDK;

import im.pgy.mainview.PGYApplication;

public class ShareSdkInitializer {

    private boolean initialized = false;

    public static ShareSdkInitializer getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final ShareSdkInitializer instance = new ShareSdkInitializer();
    }

    public void initSdk() {
        if (!initialized) {
            // The flag is set before the SDK call, so later initSdk calls return without calling
            // it again.
            initialized = true;
            ShareSDK.initSDK(PGYApplication.getSharedContext());
        }
    }
}

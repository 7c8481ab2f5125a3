/*
 * Singleton lifecycle handler that reacts to the app going to the background. It switches
 * DebugFlag off and then starts the foreground service.
 */
package com.app.client.core.session;

import com.app.sdk.core.api.event.manager.ForegroundServiceManager;
import com.d.a.b.a.model.DebugFlag;
import com.app.sdk.core.api.network.lifecycle.LifecycleHandler;

public final class BackgroundTaskManager extends LifecycleHandler {

    /**
     * Instance Holder Pattern. Initialization-on-demand-holder.
     */
    private static class InstanceHolder {
        public static final BackgroundTaskManager instance = new BackgroundTaskManager();
    }

    public static BackgroundTaskManager getInstance() {
        return BackgroundTaskManager.InstanceHolder.instance;
    }


    private BackgroundTaskManager() {

    }

    @Override
    public void onBackground() {
        // SessionManager calls DebugFlag.enable() after a successful login, so going to the
        // background undoes that before the service starts.
        DebugFlag.disable();

        ForegroundServiceManager.getInstance().start();
    }
}

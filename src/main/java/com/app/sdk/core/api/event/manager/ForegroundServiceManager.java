/*
 * A singleton holding lifecycle handlers and a running flag. enterBackground fans out to the
 * handlers, start and stop set the flag, and enterForeground reconnects through ConnectionFacade
 * only while the flag is set.
 */
package com.app.sdk.core.api.event.manager;

import com.app.sdk.core.api.network.lifecycle.LifecycleHandler;
import com.d.b.a.connection.ConnectionFacade;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app between foreground and background. Going to the background tells the lifecycle
 * handlers, which start the session's keeping (start); it lasts until the session is closed
 * (stop). Coming back to the foreground while it lasts connects again, in case the connection
 * broke in the background.
 */
public final class ForegroundServiceManager {

    /**
     * A copy-on-write list, so enterBackground can iterate while another thread adds a handler.
     */
    private final List<LifecycleHandler> handlers = new CopyOnWriteArrayList<LifecycleHandler>();
    /**
     * Volatile, so a start or stop on one thread is seen by enterForeground on another; it begins
     * false, so coming to the foreground before start does nothing.
     */
    private volatile boolean running;

    private ForegroundServiceManager() {
    }

    public static ForegroundServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addHandler(LifecycleHandler handler) {
        // A handler equal to one already present is ignored, so each handler is told of the
        // background once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void enterBackground() {
        for (LifecycleHandler handler : handlers) {
            handler.onBackground();
        }
    }

    public void enterForeground() {
        if (running) {
            ConnectionFacade.getInstance().connectIfAvailable();
        }
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    private static class InstanceHolder {
        public static final ForegroundServiceManager INSTANCE = new ForegroundServiceManager();
    }
}

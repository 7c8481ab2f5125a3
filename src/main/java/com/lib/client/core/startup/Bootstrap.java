/*
 * Two static steps with no state of their own. start brings the connection into being through
 * Sender, and initialize attaches SessionManager to session events and BackgroundTaskManager to
 * ForegroundServiceManager.
 */
package com.lib.client.core.startup;

import com.app.client.core.session.BackgroundTaskManager;
import com.app.client.core.session.SessionListenerRegistry;
import com.app.client.core.session.SessionManager;
import com.app.sdk.core.api.event.manager.ForegroundServiceManager;
import com.d.a.b.a.socket.Sender;

/**
 * The last step of the SDK's start (SdkInitializer.init), once every component is registered.
 */
public final class Bootstrap {

    private Bootstrap() {
    }

    /**
     * Builds the long connection from the registered socket factory.
     */
    public static void start() {
        // The returned instance is not kept; the call is made only for what getInstance does.
        Sender.getInstance();
    }

    /**
     * Joins the session to it: SessionManager hears the session's events, BackgroundTaskManager the
     * app going to the background.
     */
    public static void initialize() {
        SessionListenerRegistry.getInstance().addListener(SessionManager.getInstance());
        ForegroundServiceManager.getInstance().addHandler(BackgroundTaskManager.getInstance());
    }
}

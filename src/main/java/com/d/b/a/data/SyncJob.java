/*
 * Builds the settings read as an Action with the shared ClientContext rather than a caller's
 * context, so callers need no RequestContext; a new command is built on each call.
 */
package com.d.b.a.data;

import com.app.client.core.net.api.backend.requests.user.UserGsAction;
import com.app.framework.lib.core.net.api.ClientContext;
import com.d.a.b.a.util.Action;

/**
 * Run once the socket session is up: takes the user's settings from the server (usr/gs), which
 * stores them with the current user.
 */
public final class SyncJob {
    private static class SingletonHolder {
        private static final SyncJob instance = new SyncJob();
    }

    private SyncJob() {
    }

    public static SyncJob getInstance() {
        return SingletonHolder.instance;
    }

    public Action runSync() {
        return new UserGsAction(ClientContext.get()).buildAction();
    }
}

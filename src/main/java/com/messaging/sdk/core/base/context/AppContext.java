/*
 * A lazy singleton that holds one Config, which builds the login request of a new connection from
 * AccountManager.
 */
package com.messaging.sdk.core.base.context;

import com.app.client.core.account.AccountManager;
import com.messaging.sdk.core.base.service.server.request.connect.ConnectionRequest;

/**
 * What the connection knows of the app: its account, read when a connection logs in.
 */
public final class AppContext {

    private final Config config = new Config();

    private AppContext() {
    }

    public static AppContext getInstance() {
        // The holder class is loaded and the instance made on the first getInstance call; the JVM
        // does this once and safely across threads.
        return InstanceHolder.INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {

        private Config() {
        }

        /**
         * The login of a new connection, with the token and device as they are now.
         */
        public ConnectionRequest createRequest() {
            AccountManager account = AccountManager.getInstance();
            // The values are read on each call, so a changed token reaches the next connection;
            // getPlatform must not return null here.
            return new ConnectionRequest(account.getToken(), account.getDeviceId(), account.getPlatform().getValue());
        }
    }

    private static class InstanceHolder {
        public static final AppContext INSTANCE = new AppContext();
    }
}

/*
 * A singleton whose NetworkConfig builds a HostConfig from ConnectionInfo each time one is
 * requested.
 */
package com.core.client.base.lib.manager;

import com.core.client.base.lib.model.config.HostConfig;
import com.lanvevo.android.env.ConnectionInfo;

/**
 * Where the client finds its network settings; they follow the current environment.
 */
public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return instance;
    }

    /**
     * Returns a new NetworkConfig on each call; it holds no state.
     */
    public NetworkConfig getNetworkConfig() {
        return new NetworkConfig();
    }

    public static class NetworkConfig {
        /**
         * Reads ConnectionInfo on every call, so the next call after an environment switch sees
         * the new hosts. A HostConfig taken earlier keeps the old ones.
         */
        public HostConfig getHostConfig() {
            ConnectionInfo info = ConnectionInfo.getInstance();
            return new HostConfig(info.getFileHost(), info.getBackupFileHost());
        }
    }
}

/*
 * An immutable pair of Host wrappers, primary and backup, built from two address strings.
 */
package com.core.client.base.lib.model.config;

/**
 * The file host of the current environment and the backup that takes over after SSL or host
 * errors.
 */
public class HostConfig {
    private final Host primaryHost;
    private final Host backupHost;

    /**
     * Each string, null included, is wrapped without checks, so both getters always return a Host
     * object.
     */
    public HostConfig(String primaryHost, String backupHost) {
        this.primaryHost = new Host(primaryHost);
        this.backupHost = new Host(backupHost);
    }

    public Host getPrimaryHost() {
        return primaryHost;
    }

    public Host getBackupHost() {
        return backupHost;
    }

    /**
     * Holds one address string, unchanged from construction.
     */
    public static class Host {
        private final String host;

        public Host(String host) {
            this.host = host;
        }

        /**
         * The address prefix the host's URLs start with.
         */
        public String getHost() {
            return host;
        }
    }
}

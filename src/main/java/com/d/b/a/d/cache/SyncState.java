/*
 * Holds process-wide sync settings and an optional session id in one lazily created instance.
 */
package com.d.b.a.d.cache;

import com.app.client.core.account.CacheSettings;
import com.google.common.base.Optional;

public class SyncState {

    /**
     * Default settings until setConfig replaces them. Reads and writes of config are not
     * synchronized, unlike those of the session id.
     */
    private CacheSettings config = new CacheSettings(300, 4);

    private Long sessionId;

    private SyncState() {
    }

    public static SyncState getInstance() {

        return SyncStateHolder.INSTANCE;
    }

    public void setConfig(final CacheSettings config) {
        this.config = config;
    }

    public synchronized void setSessionId(final Long id) {
        this.sessionId = id;
    }

    public CacheSettings getConfig() {
        return this.config;
    }

    /**
     * Wraps the nullable field, so the result is absent before setSessionId, after clearSessionId
     * and after setSessionId(null).
     */
    public synchronized Optional<Long> getSessionId() {
        return Optional.fromNullable(this.sessionId);
    }

    public synchronized void clearSessionId() {
        this.sessionId = null;
    }

    public static final class SyncStateHolder {

        private static final SyncState INSTANCE = new SyncState();
    }
}

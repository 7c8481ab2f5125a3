/*
 * Keeps one process-wide, nullable sync timestamp, created lazily through a holder class and read
 * back as a Guava Optional.
 */
package com.app.client.app.cache.card;

import com.google.common.base.Optional;

/**
 * When the feed was last taken from the local cache; a fresh load from the server clears it.
 */
public final class CardCache {
    private static class SingletonHolder {
        private static final CardCache instance = new CardCache();
    }

    /**
     * Volatile so a value set on one thread is seen by readers on other threads; null means no
     * read is recorded, and getLastSync then returns absent.
     */
    private volatile Long lastSync;

    private CardCache() {
    }

    public static CardCache getInstance() {
        return SingletonHolder.instance;
    }

    public void setLastSync(Long lastSync) {
        this.lastSync = lastSync;
    }

    public Optional<Long> getLastSync() {
        return Optional.fromNullable(lastSync);
    }
}

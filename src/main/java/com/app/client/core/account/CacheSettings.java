/*
 * Holds two immutable ints, a threshold and an interval, set once in the constructor with no range
 * check.
 */
package com.app.client.core.account;

/**
 * The server's cache limits: a threshold and an interval.
 */
public final class CacheSettings {
    private final int threshold;

    private final int interval;

    public CacheSettings(int threshold, int interval) {
        this.threshold = threshold;
        this.interval = interval;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getInterval() {
        return interval;
    }
}

/*
 * An immutable holder whose only state is the duration set at construction.
 */
package com.im.core.base.api.logging.command;

/**
 * The order to log for duration milliseconds; 0 means until told to stop.
 */
public final class CacheStartEvent {

    private final long duration;

    public CacheStartEvent(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}

/*
 * An immutable base class that stores one long time, given at construction, for subclasses.
 */
package com.app.sdk.lib.core.network.api.payload.params;

/**
 * A request that carries one time value.
 */
public abstract class BaseTimedRequest {
    private final long time;

    protected BaseTimedRequest(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}

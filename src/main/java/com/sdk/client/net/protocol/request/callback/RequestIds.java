/*
 * Static-only holder of the id that paged reads start from; it cannot be instantiated.
 */
package com.sdk.client.net.protocol.request.callback;

/**
 * Ids that paged requests start from.
 */
public final class RequestIds {

    private RequestIds() {
    }

    /**
     * The id a list is read from before any page has been read: no message id is below it.
     */
    public static long initial() {
        return 0L;
    }
}

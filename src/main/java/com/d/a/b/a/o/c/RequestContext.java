/*
 * Lets a listener override whichever of four empty callbacks it names; deliver calls all four in a
 * fixed order, so a listener that overrides several of them gets the same event once per
 * overridden method.
 */
package com.d.a.b.a.o.c;

import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * Receives the result body of a request. Callers name the callback onResponse, onEvent, onResult
 * or onLoadFinished; each implements the one it names, and deliver hands the body to all four.
 */
public interface RequestContext {
    default void onResponse(NetEvent event) {
    }

    default void onEvent(NetEvent event) {
    }

    default void onResult(NetEvent event) {
    }

    default void onLoadFinished(NetEvent event) {
    }

    /**
     * What the request calls once the body is complete.
     */
    default void deliver(NetEvent event) {
        onResponse(event);
        onEvent(event);
        onResult(event);
        onLoadFinished(event);
    }
}

/*
 * Adds and removes EventListener instances; EventHub implements it.
 */
package com.lib.base.common.core.observer.event;

/**
 * Something listeners can be added to and removed from.
 */
public interface Listenable {
    void addListener(EventListener listener);

    void removeListener(EventListener listener);
}

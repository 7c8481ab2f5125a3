/*
 * Keeps listeners in a copy-on-write list without repeats and passes an action to each one in
 * order through Listeners.dispatch; callers reach the list through getListeners.
 */
package com.lib.base.common.core.observer.event;

import com.d.a.b.a.util.Consumer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds listeners and hands each call to all of them.
 */
public class EventHub implements Listenable {
    private final Listeners listeners = new Listeners();

    @Override
    public void addListener(EventListener listener) {
        // addIfAbsent keeps one entry per listener, judged by equals, so a listener added twice is
        // still called once.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public Listeners getListeners() {
        return listeners;
    }

    /**
     * The listeners of a hub, in the order they were added.
     */
    public static class Listeners extends CopyOnWriteArrayList<EventListener> {
        /**
         * Hands every listener to the action.
         */
        public void dispatch(Consumer<EventListener> action) {
            // The loop walks a snapshot, so a listener added or removed during dispatch does not
            // change this pass.
            for (EventListener listener : this) {
                action.accept(listener);
            }
        }
    }
}

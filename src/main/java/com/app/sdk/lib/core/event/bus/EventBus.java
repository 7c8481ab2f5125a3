/*
 * Schedules each event as a Runnable through Tasks.execute and calls dispatch from inside it.
 * Submitted events also pass through a shared list that the task and remove compete for, so a
 * submitted event can be cancelled only while it is still listed.
 */
package com.app.sdk.lib.core.event.bus;

import com.d.a.b.a.scheduling.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands events to dispatch on the main thread: post at once (or as soon as the main thread runs
 * it), submit after the events already waiting; a submitted event that has not gone out yet can be
 * removed. The default bus dispatches to nobody; subclasses say where events go.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    /**
     * Holds events that were submitted but not yet dispatched. Every access holds this list's
     * lock.
     */
    private final List<Object> submitted = new ArrayList<Object>();

    protected EventBus() {
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(final Object event) {
        Tasks.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(event);
            }
        });
    }

    /**
     * Queues the event; it goes out after the events already queued, unless removed first.
     */
    public void submit(final Object event) {
        // The event is listed before it is scheduled, so a remove right after submit already finds
        // it.
        synchronized (submitted) {
            submitted.add(event);
        }
        Tasks.execute(new Runnable() {
            @Override
            public void run() {
                boolean waiting;
                synchronized (submitted) {
                    // Only one side can take the entry out. If remove got there first, this
                    // returns false and nothing is sent. List.remove drops only the first equal
                    // entry, so an event submitted twice and removed once still goes out once.
                    waiting = submitted.remove(event);
                }
                // dispatch runs outside the lock, so a slow handler does not hold up submit or
                // remove on other threads.
                if (waiting) {
                    dispatch(event);
                }
            }
        });
    }

    /**
     * Drops a submitted event that has not been dispatched yet.
     */
    public void remove(Object event) {
        synchronized (submitted) {
            submitted.remove(event);
        }
    }

    /**
     * Where an event goes; nowhere on this bus.
     */
    protected void dispatch(Object event) {
    }
}

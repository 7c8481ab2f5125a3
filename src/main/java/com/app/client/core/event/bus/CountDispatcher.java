/*
 * Fans each posted count out to registered integer listeners through the EventBus base class's
 * post and dispatch hooks.
 */
package com.app.client.core.event.bus;

import com.app.sdk.lib.core.event.bus.EventBus;
import com.d.a.b.a.util.Consumer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the number of unread notices, each time the server tells it, to the listeners that show
 * it, on the main thread.
 */
public final class CountDispatcher extends EventBus {
    private static class SingletonHolder {
        private static final CountDispatcher instance = new CountDispatcher();
    }

    /**
     * A copy-on-write list, so listeners may be added or removed while a dispatch iterates its
     * snapshot, with no ConcurrentModificationException.
     */
    private final List<Consumer<Integer>> listeners = new CopyOnWriteArrayList<Consumer<Integer>>();

    private CountDispatcher() {
    }

    public static CountDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    public void addListener(Consumer<Integer> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<Integer> listener) {
        listeners.remove(listener);
    }

    /**
     * With an int argument, overload resolution picks this method over the protected
     * dispatch(Object); the count is boxed and handed to post.
     */
    public void dispatch(int count) {
        post(count);
    }

    @Override
    protected void dispatch(Object event) {
        for (Consumer<Integer> listener : listeners) {
            listener.accept((Integer) event);
        }
    }
}

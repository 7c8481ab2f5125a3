package com.sdk.main.app.status;

import com.d.a.b.a.util.ManagedStoppable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's current status, and the callbacks that run (stop()) each time the app enters a
 * status they were added for.
 */
public final class AppStatusFacade {
    private static final Map<AppStatus, List<ManagedStoppable>> listeners =
            new ConcurrentHashMap<AppStatus, List<ManagedStoppable>>();
    private static volatile AppStatus status;

    private AppStatusFacade() {
    }

    public static void addListener(AppStatus status, ManagedStoppable listener) {
        List<ManagedStoppable> list = listeners.get(status);
        if (list == null) {
            list = new CopyOnWriteArrayList<ManagedStoppable>();
            listeners.put(status, list);
        }
        list.add(listener);
    }

    public static void removeListener(AppStatus status, ManagedStoppable listener) {
        List<ManagedStoppable> list = listeners.get(status);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Null until the first change is reported.
     */
    public static AppStatus getStatus() {
        return status;
    }

    /**
     * Records the status and runs its callbacks, in the order they were added.
     */
    public static void setStatus(AppStatus newStatus) {
        status = newStatus;
        List<ManagedStoppable> list = listeners.get(newStatus);
        if (list != null) {
            for (ManagedStoppable listener : list) {
                listener.stop();
            }
        }
    }
}

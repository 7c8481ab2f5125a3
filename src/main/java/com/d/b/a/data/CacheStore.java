/*
 * Keeps two in-memory maps keyed by user id, one of session strings and one of device ids, both
 * guarded by the instance lock because every method is synchronized. Putting an id again replaces
 * its value, and entries live until they are removed or clearMemory runs.
 */
package com.d.b.a.data;

import com.example.app.core.model.user.User;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app remembers, while it runs, about the users of this device: the session each one
 * logged in with and the device each one used.
 */
public final class CacheStore {
    private static class SingletonHolder {
        private static final CacheStore instance = new CacheStore();
    }

    /**
     * Entries exist only for the life of the process; nothing here writes them to storage.
     */
    private final Map<Long, String> sessions = new HashMap<Long, String>();
    private final Map<Long, String> devices = new HashMap<Long, String>();

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The two storeValue overloads differ by parameter: a User writes to sessions, and a plain
     * long id writes to devices.
     */
    public synchronized void storeValue(User user, String session) {
        sessions.put(user.getUserId(), session);
    }

    public synchronized void storeValue(long userId, String deviceId) {
        devices.put(userId, deviceId);
    }

    /**
     * Removes only the session, leaving the user's device entry in place, unlike removeCount.
     */
    public synchronized void removeValue(User user) {
        sessions.remove(user.getUserId());
    }

    /**
     * Forgets what was remembered about the user, who starts a new session.
     */
    public synchronized void removeCount(long userId) {
        sessions.remove(userId);
        devices.remove(userId);
    }

    public synchronized void clearMemory() {
        sessions.clear();
        devices.clear();
    }
}

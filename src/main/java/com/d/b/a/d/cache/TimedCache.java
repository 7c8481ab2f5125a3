/*
 * Records which item ids were seen for the current user and when, mirrored between an
 * insertion-ordered map and a persistent long-to-long table. The first use, in the constructor,
 * loads the user's stored rows sorted by ascending timestamp, so map order runs oldest first.
 * reset empties the map and clears the loaded flag, so the next call reloads for whichever user is
 * then current. put2 stamps an id with server time, writes it through to storage and then trims
 * the map; ItemCache calls containsKey to choose between appending and replacing.
 */
package com.d.b.a.d.cache;

import com.app.feature.card.data.repository.BaseCardRepository;
import com.example.app.core.model.user.CurrentUserManager;
import com.d.a.b.a.store.tables.base.LongIntegerTable;
import com.d.a.b.a.util.Urls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TimedCache extends BaseCardRepository {

    /**
     * Maps id to timestamp in milliseconds. Iteration follows insertion order, and putting an
     * existing id updates its value without moving it.
     */
    private final LinkedHashMap<Long, Long> entries = new LinkedHashMap<>();

    private boolean loaded = false;

    private TimedCache() {
        this.ensureLoaded();
    }

    public static TimedCache getInstance() {
        return TimedCacheHolder.INSTANCE;
    }

    private Map<Long, Long> loadTimestamps(final long userId) {
        return this.getStorage().getAll(userId);
    }

    private LongIntegerTable getStorage() {
        return this.getTable().getHistoryCursor();
    }

    private synchronized void ensureLoaded() {
        if (!this.loaded) {
            final Map<Long, Long> entries = this.loadTimestamps(this.getUserId());
            final List<Map.Entry<Long, Long>> result = new ArrayList<>(entries.entrySet());
            // Sorting by value before inserting makes the earliest timestamp the first key, which
            // is the one evictIfNeeded drops.
            Collections.sort(result, new TimestampComparator(this));

            for (final Map.Entry<Long, Long> entry : result) {
                this.entries.put(entry.getKey(), entry.getValue());
            }

            this.loaded = true;
        }
    }

    private long getUserId() {
        return CurrentUserManager.getInstance().getId();
    }

    private synchronized void evictIfNeeded() {
        // over the limit: drop the first (earliest inserted) entry
        if (this.entries.size() > 10000) {
            // Going through remove also deletes the row from storage. Only one entry is dropped
            // per call.
            final Long id = this.entries.entrySet().iterator().next().getKey();
            this.remove(id);
        }
    }

    public synchronized void put2(final long id) {
        this.ensureLoaded();

        final long currentTime = Urls.serverTimeMillis();

        // Putting a known id again refreshes its timestamp but keeps its old position, so eviction
        // follows first insertion, not the latest put.
        this.entries.put(id, currentTime);

        final long uuid = this.getUserId();

        this.getStorage().put(uuid, id, currentTime);

        this.evictIfNeeded();
    }

    public synchronized void remove(final long id) {
        this.ensureLoaded();

        this.entries.remove(id);

        final long uuid = this.getUserId();

        this.getStorage().remove(uuid, id);
    }

    synchronized boolean containsKey(final long key) {
        this.ensureLoaded();

        return this.entries.containsKey(key);
    }

    /**
     * Storage is left untouched; only the in-memory copy and the loaded flag are reset.
     */
    public synchronized void reset() {
        this.entries.clear();
        this.loaded = false;
    }

    public static final class TimedCacheHolder {

        private static final TimedCache INSTANCE = new TimedCache();
    }
}

/*
 * Keeps usage records in one static, insertion-ordered map that is locked on itself. report adds a
 * record or replaces the one under the same snapshot key. take and takeAll remove a window of
 * records, in order, for an upload. Any record left untaken waits for the next take.
 */
package com.core.client.base.lib.report;

import com.d.a.b.a.model.UsageSummary;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The usage records of network transfers waiting for the stats upload (rpt/srtl): one record per
 * snapshot key (address, trigger, network), the latest one kept, in the order first reported.
 */
public final class UsageReporter {

    /**
     * Putting an existing key into a LinkedHashMap keeps that key's first position, so a later
     * report never moves a record forward.
     */
    private static final Map<UsageSummary.Snapshot, UsageSummary> PENDING =
            new LinkedHashMap<UsageSummary.Snapshot, UsageSummary>();

    private UsageReporter() {
    }

    public static void report(UsageSummary summary) {
        synchronized (PENDING) {
            PENDING.put(summary.getSnapshot(), summary);
        }
    }

    /**
     * Takes out up to count records after the first start ones; those stay waiting.
     */
    public static Map<UsageSummary.Snapshot, UsageSummary> take(int start, int count) {
        Map<UsageSummary.Snapshot, UsageSummary> taken = new LinkedHashMap<UsageSummary.Snapshot, UsageSummary>();
        synchronized (PENDING) {
            Iterator<Map.Entry<UsageSummary.Snapshot, UsageSummary>> it = PENDING.entrySet().iterator();
            // Example: with A, B, C, D, E waiting, take(1, 2) skips A, removes B and C, then stops
            // on size, leaving A, D, E. A count of 0 or less takes nothing. Removing through the
            // iterator is what allows deletion during the walk.
            for (int i = 0; it.hasNext() && taken.size() < count; i++) {
                Map.Entry<UsageSummary.Snapshot, UsageSummary> entry = it.next();
                if (i >= start) {
                    taken.put(entry.getKey(), entry.getValue());
                    it.remove();
                }
            }
        }
        return taken;
    }

    /**
     * Takes out every waiting record.
     */
    public static Map<UsageSummary.Snapshot, UsageSummary> takeAll() {
        return take(0, Integer.MAX_VALUE);
    }
}

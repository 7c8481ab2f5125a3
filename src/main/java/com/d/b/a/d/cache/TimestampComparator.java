/*
 * Orders map entries by their Long values in ascending order; TimedCache uses it to sort loaded
 * timestamps before filling its map.
 */
package com.d.b.a.d.cache;

import java.util.Comparator;
import java.util.Map;

class TimestampComparator implements Comparator {

    final TimedCache cache;

    TimestampComparator(final TimedCache cache) {
        this.cache = cache;
    }

    public int compareByValue(final Map.Entry<Long, Long> firstEntry, final Map.Entry<Long, Long> secondEntry) {
        return firstEntry.getValue().compareTo(secondEntry.getValue());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        // Casts both arguments to Map.Entry, so any other element type throws ClassCastException.
        return this.compareByValue((Map.Entry) o1, (Map.Entry) o2);
    }
}

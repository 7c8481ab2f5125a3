/*
 * Holds a null-safe emptiness check and an order-keeping union that finds duplicates with a
 * comparator instead of equals.
 */
package com.d.a.b.a.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The elements of first, then those of second that the comparator finds equal (0) to none
     * already taken. Order is kept.
     */
    public static <T> List<T> union(List<? extends T> first, List<? extends T> second, Comparator<? super T> comparator) {
        List<T> result = new ArrayList<T>();
        addAbsent(result, first, comparator);
        addAbsent(result, second, comparator);
        return result;
    }

    private static <T> void addAbsent(List<T> result, List<? extends T> items, Comparator<? super T> comparator) {
        // A null list adds nothing, so union(null, null, c) is an empty list.
        if (items == null) {
            return;
        }
        for (T item : items) {
            boolean present = false;
            // Each item is compared with everything kept so far, so duplicates inside first are
            // dropped too: [a, a, b] and [b, c] give [a, b, c].
            for (T taken : result) {
                if (comparator.compare(taken, item) == 0) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                result.add(item);
            }
        }
    }
}

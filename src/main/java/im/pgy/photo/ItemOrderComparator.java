/*
 * Orders map entries of selected media by the time each was selected, earliest first, so
 * PhotoSelector.getSelectedItems can list items from all buckets in selection order.
 */
package im.pgy.photo;

import java.util.Comparator;
import java.util.Map;

/**
 * The class is used for {@link PhotoSelector} class for sorting <br>
 */
class ItemOrderComparator implements Comparator {

    final PhotoSelector owner;

    ItemOrderComparator(PhotoSelector v) {
        this.owner = v;
    }

    public int compareEntries(Map.Entry<Integer, SelectionBucket.SelectedEntry> e1, Map.Entry<Integer, SelectionBucket.SelectedEntry> e2) {
        SelectionBucket.SelectedEntry s1 = e1.getValue();
        SelectionBucket.SelectedEntry s2 = e2.getValue();
        return s1.compareTimestamp(s2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The raw Comparator casts each argument to a map entry, so any other element type throws
        // ClassCastException.
        return compareEntries((Map.Entry<Integer, SelectionBucket.SelectedEntry>) o1, (Map.Entry<Integer, SelectionBucket.SelectedEntry>) o2);
    }
}

/*
 * Sorts selected-entry map entries by selection timestamp, earliest first, so
 * PhotoSelector.getSelectedUris returns URIs in the order the items were picked.
 */
package im.pgy.photo;

import java.util.Comparator;
import java.util.Map;

class UriOrderComparator implements Comparator {
    final PhotoSelector owner;
    UriOrderComparator(PhotoSelector v) {
        owner = v;
    }

    public int compareEntries(Map.Entry<Integer, SelectionBucket.SelectedEntry> e1, Map.Entry<Integer, SelectionBucket.SelectedEntry> e2) {
        SelectionBucket.SelectedEntry s1 = (SelectionBucket.SelectedEntry) e1.getValue();
        SelectionBucket.SelectedEntry s2 = (SelectionBucket.SelectedEntry) e2.getValue();
        return s1.compareTimestamp(s2);
    }

    @Override
    public int compare(Object x0, Object x1) {
        // Raw Map.Entry casts, so any other element type throws ClassCastException.
        return compareEntries((Map.Entry) x0, (Map.Entry) x1);
    }
}

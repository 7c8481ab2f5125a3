/*
 * Holds the selected entries of one group in a TreeMap keyed by item id, so iteration runs by
 * ascending id and callers re-sort by timestamp. toggleEntry adds or removes an entry. A new entry
 * is stamped with the current time, a MediaStore content URI and the display path from
 * PhotoSelector.
 */
package im.pgy.photo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SelectionBucket {
    private Map<Integer, SelectionBucket.SelectedEntry> entries = new TreeMap<Integer, SelectionBucket.SelectedEntry>();
    
    public int getCount() {
        return this.entries.size();
    }

    /**
     * Re-adding a removed id gives it a new timestamp, so it moves to the end of the selection
     * order.
     */
    public void toggleEntry(int imageID, long duration, PhotoType type) {
        if(contains(imageID)) {
            this.entries.remove(imageID);
        } else {
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (long)imageID);
            SelectionBucket.SelectedEntry entry = new SelectionBucket.SelectedEntry();
            entry.uri = uri;
            entry.timestamp = System.currentTimeMillis();
            entry.type = type;
            entry.displayPath = PhotoSelector.getInstance().getMediaPath(imageID);
            this.entries.put(imageID, entry);
        }

    }
    public void setType(int imageID, PhotoType type){
        SelectionBucket.SelectedEntry entry = this.entries.get(imageID);
        if(entry != null){
            entry.type = type;
        }
    }
    protected boolean contains(int imageID) {
        return this.entries.containsKey(imageID);
    }
    
    public void clearEntries() {
        this.entries.clear();
    }
    
    /**
     * Live view of the map; PhotoSelector copies it into a list before sorting.
     */
    public Set<Map.Entry<Integer, SelectionBucket.SelectedEntry>> getEntries() {
        return this.entries.entrySet();
    }

    public class SelectedEntry {
        Uri uri;
        long timestamp;
        String displayPath;
        PhotoType type = PhotoType.IMAGE;

        /**
         * Returns -1, 0 or 1 rather than a difference; for example, 100 against 200 gives -1.
         */
        public int compareTimestamp(SelectionBucket.SelectedEntry other) {
            return this.timestamp == other.timestamp?0:(this.timestamp > other.timestamp?1:-1);
        }
    }
}

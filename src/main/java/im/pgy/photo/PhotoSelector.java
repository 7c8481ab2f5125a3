/*
 * Tracks which gallery items are selected across groups and turns the selection into ordered
 * paths, URIs or PhotoItem lists. Callers register each item with putPosition (its group and
 * duration) and, for videos, with putMediaInfo before toggling it. toggleItem and selectItem then
 * apply the image/video mixing rules, flip the entry in that group's SelectionBucket, notify
 * observers and call the SelectionListener. The read methods merge entries from every bucket and
 * sort them by selection timestamp, so output follows the order in which the user picked items.
 * One shared instance lives until release clears it.
 */
package im.pgy.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.upload.UploadState;

import im.pgy.R;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.ImageUtils;
import im.pgy.widget.dialog.OkDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;

/**
 * Model supports selection related logic <br>
 */
@SuppressLint("UseSparseArrays")
public class PhotoSelector {

    /**
     * Lazily created shared instance; release sets it back to null, so the next getInstance starts
     * with empty maps.
     */
    private static PhotoSelector instance = null;

    private Map<Integer, Boolean> selected = new HashMap<>();

    private PhotoSelector.SelectionListener listener = null;
    /**
     * Selected entries per group id; getBucket creates a bucket on first access, and only clearAll
     * drops it.
     */
    private Map<Integer, SelectionBucket> buckets = new HashMap<>();
    /**
     * Maps an item key to (group, duration), filled by putPosition. toggleItem, getGroup and
     * updateMediaType read it without a null check, so a key must be registered here first.
     */
    private Map<Integer, Pair<Integer, Long>> positions = new HashMap<>();
    private Map<Integer, Long> durations = new HashMap<>();
    /**
     * A non-null UploadState for a key makes toggleItem treat that item as a video, and its
     * message becomes the entry's display path.
     */
    private Map<Integer, UploadState> mediaInfos = new HashMap<>();
    private Map<Integer, String> labels = new HashMap<>();
    private Map<String, String> originalPaths = new HashMap<>();
    private boolean original = false;
    private Observable observable = new Observable() {
        @Override
        public void notifyObservers() {
            // Observable tells its observers only once marked changed.
            setChanged();
            super.notifyObservers();
        }
    };

    public static PhotoSelector getInstance() {
        if (instance == null) {
            instance = new PhotoSelector();
        }
        return instance;
    }

    private void showAlert(Activity activity, int messageRes) {
        final OkDialog dialog = new OkDialog(activity);
        dialog.setMessageRes(messageRes);
        dialog.show();
    }

    /**
     * Clears the selection state before dropping the instance, so code still holding the old
     * reference sees empty buckets.
     */
    public static void release() {
        if (instance != null) {
            instance.clearAll();
            instance = null;
        }
    }

    private boolean hasPosition(int imageID) {
        return positions.containsKey(imageID);
    }

    /**
     * Returns 0 when no duration was stored for the key.
     */
    public long getDuration(int key) {
        return durations.containsKey(key) ? durations.get(key) : 0l;
    }

    public String getOriginalPath(String path) {
        return this.originalPaths == null ? null : originalPaths.get(path);
    }

    public ArrayList<String> getSelectedPaths(List<Integer> positions) {
        return collectSelectedPaths(positions, true);
    }

    /**
     * Returns the selected items' paths in selection order and appends each item's key to the
     * given list in the same order, so index i in both lists refers to one item. Images resolve
     * their file path from the content URI, and other types use the stored display path. The
     * suffix is added only when both the original flag and appendOriginal are set. Example: key 3
     * picked at t=100 and key 7 at t=200 give [path3, path7], and positions gains 3 then 7. A null
     * list yields an empty result.
     */
    public ArrayList<String> collectSelectedPaths(List<Integer> positions, boolean appendOriginal) {
        ArrayList<String> pathList = new ArrayList<String>();
        if (positions != null) {
            List<Entry<Integer, SelectionBucket.SelectedEntry>> orderedEntries = new ArrayList<Entry<Integer, SelectionBucket.SelectedEntry>>();
            for (SelectionBucket bucket : buckets.values()) {
                orderedEntries.addAll(bucket.getEntries());
            }
            Collections.sort(orderedEntries, new SelectedOrderComparator(this));
            for (Entry<Integer, SelectionBucket.SelectedEntry> entry : orderedEntries) {
                Uri uri = entry.getValue().uri;
                String path = entry.getValue().type == PhotoType.IMAGE ? ImageUtils.getFilePathFromUri(ContextUtils.getSharedContext(), uri) : entry.getValue().displayPath;
                pathList.add(path + (isOriginal() && appendOriginal ? "-original" : ""));
                positions.add(entry.getKey());
            }
        }
        return pathList;
    }

    public void putPosition(int key, int group, long duration) {
        positions.put(key, new Pair<Integer, Long>(group, duration));
    }

    public void putDuration(int key, long duration) {
        durations.put(key, duration);
    }

    /**
     * Toggles rather than sets: an entry already in the group's bucket is removed, otherwise one
     * is added. Observers are told in both cases.
     */
    protected void updateItem(int key, long duration, int group, PhotoType type) {
        SelectionBucket bucket = getBucket(group);
        bucket.toggleEntry(key, duration, type);
        observable.notifyObservers();
    }

    public void putMediaInfo(int key, UploadState mediaInfo) {
        mediaInfos.put(key, mediaInfo);
    }

    /**
     * Toggles the key again using its registered group and duration, so a selected key is removed
     * and an unselected one is added with the given type. Keys that were never registered are
     * ignored.
     */
    public void changeType(int key, PhotoType type){
        Pair<Integer, Long> position = positions.get(key);
        if(position != null) {
            int group = position.first;
            updateItem(key, position.second, group, type);
        }
    }

    public void putLabel(int key, String label) {
        labels.put(key, label);
    }

    public void handleIntent(Intent intent) {
    }

    public void setListener(PhotoSelector.SelectionListener listener) {
        this.listener = listener;
    }

    public void addObserver(Observer observer) {
        observable.addObserver(observer);
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    protected boolean isInBucket(int key, int group) {
        SelectionBucket bucket = getBucket(group);
        return bucket.contains(key);
    }

    /**
     * Deselecting is never blocked. When adding, unless ignoreAlert is set, the current selection
     * decides: an image is refused if any video is selected, and a video is refused if anything at
     * all is selected. In both cases a dialog explains why and false is returned. The listener is
     * called only after a successful toggle.
     */
    protected boolean selectItem(Activity activity, int bukectId, View view, long duration, int id, PhotoType type, boolean ignoreAlert) {
        if (isInGroup(id)) {
            updateItem(id, duration, bukectId, type);
        } else {
            if (!ignoreAlert) {
                List<PhotoItem> itemList = getSelectedItems();
                if (type == PhotoType.IMAGE) {
                    for (PhotoItem item : itemList) {
                        if (item.getType() == PhotoType.VIDEO) {
                            showAlert(activity, R.string.cannot_choose_image_alert);
                            return false;
                        }
                    }
                } else {
                    for (PhotoItem item : itemList) {
                        if (item.getType() != PhotoType.VIDEO) {
                            showAlert(activity, R.string.cannot_choose_video_alert);
                            return false;
                        } else if (itemList.size() >= 1) {
                            showAlert(activity, R.string.only_can_choose_one_video);
                            return false;
                        }
                    }

                }
            }
            updateItem(id, duration, bukectId, type);
        }
        if (listener != null) {
            listener.onSelectionToggled(view, id, bukectId);
        }
        return true;
    }

    /**
     * Same rules as selectItem, always enforced, but the type and group come from stored data: an
     * item with an UploadState is a video, and any other item is an image.
     */
    protected boolean toggleItem(Activity activity, View view, int position) {
        PhotoType type;
        if (getMediaInfo(position) == null) {
            type = PhotoType.IMAGE;
        } else {
            type = PhotoType.VIDEO;
        }

        // Throws NullPointerException if putPosition was never called for this position.
        Pair<Integer, Long> pairMetadata = positions.get(position);
        int group = pairMetadata.first;
        long duration = pairMetadata.second;
        if (isInGroup(position)) {
            updateItem(position, duration, group, type);
        } else {
            List<PhotoItem> itemList = getSelectedItems();
            if (type == PhotoType.IMAGE) {
                for (PhotoItem item : itemList) {
                    if (item.getType() == PhotoType.VIDEO) {
                        showAlert(activity, R.string.cannot_choose_image_alert);
                        return false;
                    }
                }
            } else {
                for (PhotoItem item : itemList) {
                    if (item.getType() != PhotoType.VIDEO) {
                        showAlert(activity, R.string.cannot_choose_video_alert);
                        return false;
                    } else if (itemList.size() >= 1) {
                        showAlert(activity, R.string.only_can_choose_one_video);
                        return false;
                    }
                }

            }
            updateItem(position, duration, group, type);
        }
        if (listener != null) {
            listener.onSelectionToggled(view, position, group);
        }
        return true;
    }

    public String getLabel(int position) {
        return labels.containsKey(position) ? labels.get(position) : "";
    }

    /**
     * Works like collectSelectedPaths but returns each entry's content URI string with no suffix;
     * it also appends the keys to the given list in the same order.
     */
    public ArrayList<String> getSelectedUris(List<Integer> positions) {
        ArrayList<String> pathList = new ArrayList<String>();
        if (positions != null) {
            List<Entry<Integer, SelectionBucket.SelectedEntry>> orderedEntries = new ArrayList<Entry<Integer, SelectionBucket.SelectedEntry>>();
            for (SelectionBucket bucket : buckets.values()) {
                orderedEntries.addAll(bucket.getEntries());
            }
            Collections.sort(orderedEntries, new UriOrderComparator(this));
            for (Entry<Integer, SelectionBucket.SelectedEntry> entry : orderedEntries) {
                Uri uri = entry.getValue().uri;
                pathList.add(uri.toString());
                positions.add(entry.getKey());
            }
        }
        return pathList;
    }

    /**
     * Changes the stored type of an already selected entry in place, without toggling or notifying
     * observers. The key must be registered with putPosition, and an unselected key is left
     * unchanged.
     */
    public void updateMediaType(int key, PhotoType type) {
        int group = getGroup(key);
        SelectionBucket bucket = getBucket(group);
        bucket.setType(key, type);
    }

    public void removeObserver(Observer observer) {
        observable.deleteObserver(observer);
    }

    public UploadState getMediaInfo(int key) {
        return mediaInfos.get(key);
    }

    public boolean isOriginal() {
        return original;
    }

    public int getCount() {
        int count = 0;
        for (SelectionBucket bucket : buckets.values()) {
            count = count + bucket.getCount();
        }
        return count;
    }

    /**
     * Display path used for non-image entries; empty when no UploadState was stored.
     */
    public String getMediaPath(int key) {
        UploadState uploadState = mediaInfos.get(key);
        return uploadState != null ? uploadState.getMessage() : "";
    }

    public String getFormattedDuration(int key) {
        return CommonFunc.formatSize(getDuration(key));
    }

    /**
     * Empties every bucket, the bucket map, the registered positions and the selected map.
     * Durations, media infos, labels and the original flag are kept, and observers are not
     * notified.
     */
    public void clearAll() {
        for (SelectionBucket bucket : buckets.values()) {
            bucket.clearEntries();
        }
        buckets.clear();
        positions.clear();
        clearSelected();
    }

    /**
     * Creates and stores an empty bucket for an unknown group, so lookups never return null.
     */
    protected SelectionBucket getBucket(int group) {
        SelectionBucket bucket = buckets.get(group);
        if (bucket == null) {
            bucket = new SelectionBucket();
            buckets.put(group, bucket);
        }
        return bucket;
    }

    /**
     * Builds PhotoItems (key, path, type) in selection order. The path rules match
     * collectSelectedPaths, except that the suffix depends only on the original flag.
     */
    public ArrayList<PhotoItem> getSelectedItems() {
        ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
        List<Entry<Integer, SelectionBucket.SelectedEntry>> orderedEntries = new ArrayList<Entry<Integer, SelectionBucket.SelectedEntry>>();
        for (SelectionBucket bucket : buckets.values()) {
            orderedEntries.addAll(bucket.getEntries());
        }
        Collections.sort(orderedEntries, new ItemOrderComparator(this));

        for (Entry<Integer, SelectionBucket.SelectedEntry> entry : orderedEntries) {
            Uri uri = entry.getValue().uri;
            String path = (entry.getValue().type == PhotoType.IMAGE) ? ImageUtils.getFilePathFromUri(ContextUtils.getSharedContext(), uri) : entry.getValue().displayPath;
            items.add(new PhotoItem(entry.getKey(), path + (isOriginal() ? "-original" : ""), entry.getValue().type));
        }
        return items;
    }

    /**
     * Throws NullPointerException for a key that was never passed to putPosition.
     */
    protected int getGroup(int key) {
        return positions.get(key).first;
    }

    public void clearSelected() {
        selected.clear();
    }

    /**
     * Checks registration first, so an unknown key reads as not selected instead of failing in
     * getGroup.
     */
    protected boolean isInGroup(int positionNO) {
        return hasPosition(positionNO) ? getBucket(getGroup(positionNO)).contains(positionNO) : false;
    }

    public boolean isEnabled(int position) {
        return selected.containsKey(position);
    }

    public interface SelectionListener {
        void onSelectionToggled(View view, int position, int group);
    }
}

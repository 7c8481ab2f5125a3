/*
 * Prefetches post images ahead of the one on screen through a single shared instance. preloadAhead
 * fetches the item after a position. Each PreloadCallback then fetches the following item until an
 * upper index is reached. The feed list is filled with addItem and emptied with clear.
 */
package im.pgy.mainview.detail;

import com.lanvevo.android.cache.AppPreferences;

import im.pgy.mainview.PGYApplication;
import im.pgy.utils.Glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Preload post pictures
 */
public class PostPreloader {

    public static PostPreloader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * PreloadCallback reads this list directly to find the next item to fetch.
     */
    List<PostItem> items = new ArrayList<>();

    /**
     * Downloads the item's image file; last is the highest index the callback chain may go up to.
     */
    final void preloadImage(PostItem item, int last) {
        PreloadCallback target = new PreloadCallback(
                this, item, last);
        GlideImageLoader
                .from(PGYApplication.getSharedContext())
                .downloadFile(item.getImageUrl(),
                        target);
    }

    public void preloadAhead(int position) {
        int count = AppPreferences.getPreloadCount(PGYApplication
                .getSharedContext());
        // Returns early if no item follows position or the preference sets a count of zero or
        // less.
        if (this.items.size() <= position + 1 || count <= 0) {
            return;
        }
        // last is min(position + count, size - 1). For example, with 10 items, position 3 and
        // count 4, last is 7 and items 4 to 7 are fetched one after another.
        int last = position + count > this.items.size() - 1 ? this.items
                .size() - 1 : position + count;
        preloadImage(this.items.get(position + 1), last);
    }

    public void addItem(PostItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Holder idiom: instance is built the first time getInstance touches this class, and JVM class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {

        public static PostPreloader instance = new PostPreloader();
    }

}

/*
 * Swaps a new query cursor into the album adapter and then sets the title to match the current
 * filter mode.
 */
package im.pgy.photo;

import android.database.Cursor;

import im.pgy.R;

class CursorChangeRunnable implements Runnable {
    final MultiSelectAlbumActivity activity;
    final Cursor cursor;

    CursorChangeRunnable(final MultiSelectAlbumActivity activity,
                          final Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        activity.adapter.changeCursor(cursor);
        // When no bucket filter is set, the title becomes the all-photos label resource. Otherwise
        // it shows the bucket's name. The cursor is changed first so that the grid and the title
        // update together.
        if (!activity.filterBucket) {
            activity.setTitleResource(R.string.all_phone_label);
        } else {
            activity.setTitle(activity.bucketName);
        }
    }
}

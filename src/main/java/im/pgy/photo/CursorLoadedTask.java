/*
 * Runnable for the loading thread that posts a CursorChangeRunnable, carrying the same activity
 * and cursor, to the main thread, where the grid may be touched; the cursor is handed on and never
 * read here.
 */
package im.pgy.photo;

import android.database.Cursor;

import com.lanvevo.android.runtime.MainThreadPoster;

/**
 * Hands a loaded media cursor from the loading thread to the grid, on the main thread.
 */
class CursorLoadedTask implements Runnable {
    final MultiSelectAlbumActivity activity;
    final Cursor cursor;

    CursorLoadedTask(final MultiSelectAlbumActivity activity, final Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        MainThreadPoster.post(new CursorChangeRunnable(activity, cursor));
    }
}

/*
 * Click listener that ThumbnailLoadCallback attaches to a cell on API 21 and up; it reads every
 * item field through the callback's ThumbnailLoadTask. A checkbox tap reports onItemClick only
 * while the checkbox is shown. A body tap reports onItemSelected whenever a listener is set. Both
 * first warn when the task's resolved path is a GIF, but the warning never stops the report.
 */
package im.pgy.photo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import im.pgy.utils.ImageUtils;

class ItemClickBinder implements ImageViewWithSelector.SelectionListener {
    final ThumbnailLoadCallback binder;

    ItemClickBinder(ThumbnailLoadCallback thumbnailLoadCallback) {
        this.binder = thumbnailLoadCallback;
    }

    @Override
    public void onCheckBoxClicked(View v) {
        // The warning is only a toast, so a GIF is still reported to the listener below.
        this.binder.task.adapter.warnNotStaticImage(this.binder.task.resolvedPath);
        if (this.binder.task.selector.isCheckBoxShown()) {
            if (this.binder.task.adapter.listener != null)
                this.binder.task.adapter.listener.onItemClick(this.binder.task.bucketId, v, this.binder.task.id, this.binder.task.dateAdded, this.binder.task.mediaType);
        }
    }

    @Override
    public void onBodyClicked(View v) {
        this.binder.task.adapter.warnNotStaticImage(this.binder.task.resolvedPath);
        if (this.binder.task.adapter.listener != null) {
            // The file path is resolved at click time from the media files content URI for the
            // task's id.
            Uri contentUri = ContentUris.withAppendedId(
                    MediaStore.Files.getContentUri("external"), this.binder.task.id);
            String filePath = ImageUtils.getFilePathFromContentUri(this.binder.task.adapter.context, contentUri);
            // The position passed here is the task's cursor row, which is one less than the grid
            // index when the camera cell is present.
            this.binder.task.adapter.listener.onItemSelected(this.binder.task.selector, this.binder.task.id, this.binder.task.position, this.binder.task.mediaType, filePath);
        }
    }
}

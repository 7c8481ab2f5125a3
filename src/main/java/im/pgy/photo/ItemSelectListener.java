/*
 * Click listener that bindPreviousItem attaches on API levels below 21, holding copies of one
 * cell's item values taken at bind time. Taps are routed to the adapter's ItemActionListener:
 * checkbox taps report onItemClick, and body taps report onItemSelected with a path looked up
 * again when the tap happens. Every tap first checks the bind-time path and shows a toast when it
 * is a GIF, without stopping the report.
 */
package im.pgy.photo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import im.pgy.utils.ImageUtils;

class ItemSelectListener implements ImageViewWithSelector.SelectionListener {
    final PhotoGridAdapter adapter;
    /**
     * This is the cursor row index, so with the camera cell present grid index 5 is stored as 4.
     */
    final int position;
    final long dateAdded;
    ImageViewWithSelector selector;
    PhotoType mediaType;
    int id;
    int bucketId;
    String resolvedPath;

    ItemSelectListener(PhotoGridAdapter photoGridAdapter, String resolvedPath, ImageViewWithSelector imageView, int bucket_id, int id, long date_added, PhotoType mediaType, int position) {
        this.adapter = photoGridAdapter;
        this.resolvedPath = resolvedPath;
        selector = imageView;
        bucketId = bucket_id;
        this.id = id;
        dateAdded = date_added;
        this.mediaType = mediaType;
        this.position = position;
    }

    @Override
    public void onCheckBoxClicked(View v) {
        // Only a toast; the tap is still reported below.
        adapter.warnNotStaticImage(resolvedPath);
        // A tap while the checkbox is hidden reports nothing, even when a listener is set.
        if (selector.isCheckBoxShown()) {
            if (adapter.listener != null)
                adapter.listener.onItemClick(bucketId, v, id, dateAdded, mediaType);
        }
    }

    @Override
    public void onBodyClicked(View v) {
        adapter.warnNotStaticImage(resolvedPath);
        if (adapter.listener != null) {
            Uri contentUri = ContentUris.withAppendedId(
                    MediaStore.Files.getContentUri("external"), id);

            // The path is resolved again at click time from the media content URI for this id, not
            // taken from the bind-time resolvedPath.
            String filePath = ImageUtils.getFilePathFromContentUri(adapter.context, contentUri);
            adapter.listener.onItemSelected(selector, id, position, mediaType, filePath);
        }

    }
}

package im.pgy.photo;

import android.net.Uri;

import im.pgy.utils.ImageUtils;

import java.util.ListIterator;
import java.util.TimerTask;

class LoadContentUriTask extends TimerTask {
    final PhotosViewActivity activity;

    LoadContentUriTask(final PhotosViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If there is no list yet, the task does nothing.
        if (activity.imageUrls == null) {
            return;
        }
        final ListIterator<String> iterator = activity.imageUrls.listIterator();
        String path = null;
        while (iterator.hasNext()) {
            final String item = iterator.next();
            if (item.startsWith("content://")) {
                path = ImageUtils.getFilePathFromContentUri(activity,
                         Uri.parse(item));
                synchronized (activity.imageUrls) {
                    iterator.set(path);
                }
            }
        }
    }
}

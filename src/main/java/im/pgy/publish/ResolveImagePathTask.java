/*
 * Rewrites the shared currentImagePath in place, turning the stored URI string into a file path
 * through ImageUtils.
 */
package im.pgy.publish;

import android.net.Uri;

import im.pgy.utils.ImageUtils;

class ResolveImagePathTask implements Runnable {

    final PublishWithTagActivity activity;

    ResolveImagePathTask(PublishWithTagActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        PublishWithTagActivity.currentImagePath = ImageUtils.getFilePathFromUri(activity, Uri.parse(PublishWithTagActivity.currentImagePath));
    }
}

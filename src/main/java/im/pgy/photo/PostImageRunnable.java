/*
 * Runnable that asks the shared ImageDownloadManager to create a download task for url, tagged
 * with the boxed id. It also passes the activity and the fixed arguments null, 0 and true.
 */
package im.pgy.photo;

import im.pgy.download.ImageDownloadManager;

class PostImageRunnable implements Runnable {
    final PhotosViewActivityPost activity;
    final String url;
    final int id;

    PostImageRunnable(PhotosViewActivityPost activity, String url, int id) {
        this.activity = activity;
        this.url = url;
        this.id = id;
    }

    public void run() {
        ImageDownloadManager.getInstance().createDownloadTask(this.url, null, Integer.valueOf(this.id), 0, this.activity, true);
    }
}

/*
 * Posted to TaskQueues by startDownload. It registers the downloader as listener for its apkUrl,
 * so the manager's callbacks reach onProgress and onComplete, and versionCode comes back as the
 * tag onComplete compares.
 */
package im.pgy.setting;

import im.pgy.download.ImageDownloadManager;

class DownloadStartTask implements Runnable {
    final AppUpdateDownloader downloader;

    DownloadStartTask(AppUpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        ImageDownloadManager.getInstance().createDownloadTask(this.downloader.apkUrl, null, this.downloader.versionCode, 1107, this.downloader, true);
    }
}

/*
 * Runnable that opens the system installer on a downloaded package.
 */
package im.pgy.setting;

import android.content.Intent;
import android.net.Uri;

import im.pgy.mainview.PGYApplication;

import java.io.File;

/**
 * Scheduled by AppUpdateDownloader once the package is complete. It opens the system installer on
 * the downloaded file, the same VIEW intent the install notification carries; a file that is gone
 * by then is not offered.
 */
class InstallTask implements Runnable {
    final AppUpdateDownloader downloader;
    final String path;

    InstallTask(AppUpdateDownloader downloader, String path) {
        this.downloader = downloader;
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);
        // The file may have been removed between download and this run; then no installer opens.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // Required because the activity is started from the application context, which has no task
        // of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package archive type is what makes the system's installer handle the file.
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        PGYApplication.getSharedContext().startActivity(intent);
    }
}

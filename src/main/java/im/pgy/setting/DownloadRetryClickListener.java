/*
 * Positive button of the non-Wi-Fi confirmation shown by checkAndDownload. It starts the download
 * with no progress dialog, then records download type 2.
 */
package im.pgy.setting;

import android.view.View;

import com.lanvevo.android.cache.AppPreferences;

class DownloadRetryClickListener implements View.OnClickListener {
    final AppUpdateDownloader downloader;

    DownloadRetryClickListener(AppUpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(View view) {
        downloader.startDownload();
        AppPreferences.setDownloadType(2);
    }
}

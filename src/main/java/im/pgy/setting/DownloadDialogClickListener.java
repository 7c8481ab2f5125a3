/*
 * Positive button of the non-Wi-Fi confirmation shown by showDownloadDialog. It opens the blocking
 * progress dialog, which starts the download, then records download type 2.
 */
package im.pgy.setting;

import android.view.View;

import com.lanvevo.android.cache.AppPreferences;

class DownloadDialogClickListener implements View.OnClickListener {
    final AppUpdateDownloader downloader;

    DownloadDialogClickListener(AppUpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(View view) {
        downloader.showProgressDialog();
        AppPreferences.setDownloadType(2);
    }
}

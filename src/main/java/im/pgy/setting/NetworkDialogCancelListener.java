/*
 * Positive button of AppUpdateDownloader's no-network dialog. It only dismisses the dialog, so the
 * user has to start the download again.
 */
package im.pgy.setting;

import android.view.View;

import im.pgy.widget.dialog.OkCancelDialog;

class NetworkDialogCancelListener implements View.OnClickListener {
    final AppUpdateDownloader downloader;
    final OkCancelDialog dialog;

    NetworkDialogCancelListener(AppUpdateDownloader downloader, OkCancelDialog dialog) {
        this.downloader = downloader;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

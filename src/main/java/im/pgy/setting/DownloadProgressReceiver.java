/*
 * Turns AppUpdateDownloader's download-state broadcasts into AboutMeActivity's view state. While a
 * download runs it shows progressBar with a percentage and hides updateNewView. When a broadcast
 * marks the download as over or failed, the two views swap back.
 */
package im.pgy.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import im.pgy.utils.ViewUtils;

class DownloadProgressReceiver extends BroadcastReceiver {
    final AboutMeActivity activity;

    DownloadProgressReceiver(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive after the activity is finishing or destroyed are ignored.
        if ((ViewUtils.isFinishingOrDestroyed(this.activity)) || (intent == null))
            return;
        long currentDownloadedLength = intent.getLongExtra("DOWNLOAD_COUNT", 0L);
        long totalLength = intent.getLongExtra("COMPLETE_LENGTH", 0L);
        boolean downloadOver = intent.getBooleanExtra("DOWNLOAD_OVER", false);
        boolean downloadError = intent.getBooleanExtra("DOWNLOAD_ERROR", false);

        if ((downloadOver) || (downloadError)) {
            ViewUtils.showViews(new View[]{this.activity.updateNewView});
            ViewUtils.hideViews(new View[]{this.activity.progressBar});
        } else {
            ViewUtils.showViews(new View[]{this.activity.progressBar});
            ViewUtils.hideViews(new View[]{this.activity.updateNewView});
            // With zero bytes, the views are still switched but the bar keeps its current value.
            if (currentDownloadedLength == 0L)
                return;
            // Example: 6,000,000 of 24,000,000 bytes gives 600,000,000 / 24,000,000 = 25.
            int temp = (int) (100L * currentDownloadedLength / totalLength);
            this.activity.progressBar.setProgress(temp);
        }
    }
}

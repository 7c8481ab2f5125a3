/*
 * Downloads an update APK through ImageDownloadManager and reports progress three ways: a
 * status-bar notification, a broadcast that DownloadProgressReceiver reads, and an optional
 * blocking progress dialog. checkAndDownload and showDownloadDialog check the network and, off
 * Wi-Fi, ask for confirmation before reaching startDownload. startDownload either reuses a cached
 * file whose size and version match stored preferences, or posts DownloadStartTask, which
 * registers this object as the listener. The download manager then calls onProgress and onComplete
 * here, and a successful completion schedules InstallTask. CommentCache.downloading is shared
 * state that keeps checkAndDownload from starting a second download while bytes are arriving.
 */
package im.pgy.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.RemoteViews;

import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.lanvevo.android.broadcast.BroadcastSender;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.runtime.NetworkUtils;
import im.pgy.R;
import im.pgy.download.ImageDownloadManager;
import im.pgy.download.ImageDownloader;
import im.pgy.mainview.PGYApplication;
import im.pgy.memory.TaskQueues;
import im.pgy.utils.CommentCache;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.dialog.OkCancelDialog;
import im.pgy.widget.dialog.TitledOkCancelDialog;

import java.io.File;

public class AppUpdateDownloader implements ImageDownloader.DownloadListener2 {
    private Activity activity;
    /**
     * Read by DownloadStartTask as the download URL and compared with the URL passed back to
     * onComplete, so it holds the resolved form.
     */
    String apkUrl;
    /**
     * Latest byte counts from onProgress, reused by onComplete because it does not get lengths of
     * its own.
     */
    private long downloadedLength;
    /**
     * Time of the last notification and broadcast update; it starts at 0, so the first onProgress
     * always updates.
     */
    private long lastNotifyTime;
    private Notification notification;
    private AlertDialog progressDialog;
    /**
     * Stays null until the first onProgress call creates the notification, which also serves as
     * the check for whether one exists.
     */
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private long totalLength;
    /**
     * Passed as the version tag when the task is created; onComplete only installs when the tag
     * coming back equals this value.
     */
    String versionCode;

    public AppUpdateDownloader(Activity activity, String apkUrl, String versionCode) {
        this.activity = activity;
        // Resolving here means the value sent by DownloadStartTask and the one checked in
        // onComplete are the same string.
        this.apkUrl = Urls.resolveUrl(apkUrl);
        this.versionCode = versionCode;
    }

    /**
     * DownloadProgressReceiver reads these same four extra keys; the action string is what the
     * broadcast is sent under.
     */
    private void broadcastDownloadState(long currentDownloadedLength, long totalLength, boolean downloadOver, boolean downloadError) {
        Intent intent = new Intent();
        intent.putExtra("DOWNLOAD_COUNT", currentDownloadedLength);
        intent.putExtra("COMPLETE_LENGTH", totalLength);
        intent.putExtra("DOWNLOAD_OVER", downloadOver);
        intent.putExtra("DOWNLOAD_ERROR", downloadError);
        intent.setAction("INTENT_KEY_UPDATE_DOWNLOAD_SERVICE");
        BroadcastSender.getInstance().sendBroadcast(intent);
    }

    private void createNotification() {
        this.notification = new Notification(R.drawable.ic_launcher, this.activity.getString(R.string.update_progress_zhengzaixiazai), System.currentTimeMillis());
        this.notification.flags = 2;
        // The bar starts with a maximum of 100; updateProgressNotification later resets the
        // maximum to the total byte count.
        this.remoteViews = new RemoteViews(PGYApplication.getSharedContext().getPackageName(), R.layout.notification_item);
        this.remoteViews.setProgressBar(R.id.progress, 100, 0, false);
        this.remoteViews.setTextViewText(R.id.tv_progress, "0%");
        this.notification.contentView = this.remoteViews;
        this.notification.flags = 16;
        this.notificationManager = (NotificationManager) PGYApplication.getSharedContext().getSystemService("notification");
        // The layout resource id doubles as the notification id, so each later notify or cancel
        // with it replaces or removes this one notification.
        this.notificationManager.notify(R.layout.notification_item, this.notification);
    }

    private void scheduleInstall(String path) {
        // InstallTask gets the APK path and runs on the main thread after a one-second delay.
        MainThreadPoster.postDelayed(new InstallTask(this, path), 1000L);
    }

    private void showDownloadError(Exception exception) {
        String errorMsg;
        String msg = exception.getMessage();
        // Known exception messages are mapped to toast text. Any other message, an empty message
        // or a missing message falls to the default text. The "Url is NULL" message is the only
        // one replaced rather than passed through.
        if (!StringUtils.isEmpty(msg)) {
            switch (msg) {
                case "\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3":
                    errorMsg = "\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3";
                    break;
                case "\u52a0\u8f7d\u6587\u4ef6\u51fa\u9519":
                    errorMsg = "\u52a0\u8f7d\u6587\u4ef6\u51fa\u9519";
                    break;
                case "Url is NULL":
                    errorMsg = "\u4e0b\u8f7d\u5730\u5740\u4e0d\u5b58\u5728";
                    break;
                case "\u7f51\u7edc\u672a\u8fde\u63a5":
                    errorMsg = "\u7f51\u7edc\u672a\u8fde\u63a5";
                    break;
                default:
                    errorMsg = "\u4e0b\u8f7d\u5931\u8d25";
                    break;
            }
        } else
            errorMsg = "\u4e0b\u8f7d\u5931\u8d25";
        ToastUtils.show(PGYApplication.getSharedContext(), errorMsg);
        // If the download failed before any progress arrived, no notification exists, so there is
        // nothing to cancel.
        if (this.notificationManager != null)
            this.notificationManager.cancel(R.layout.notification_item);
    }

    private void showInstallNotification(long downloaded, long total, String path) {
        // The percentage text is cleared and the title switched, so the notification turns from a
        // progress display into a tap-to-install entry.
        this.remoteViews.setTextViewText(R.id.tv_progress, "");
        this.remoteViews.setProgressBar(R.id.progress, (int) total, (int) downloaded, false);
        this.remoteViews.setTextViewText(R.id.tv_title, PGYApplication.getSharedContext().getString(R.string.click_install));
        File file = new File(path);
        if (file.exists()) {
            Intent i = new Intent("android.intent.action.VIEW");
            i.setFlags(268435456);
            i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            this.notification.contentIntent = PendingIntent.getActivity(PGYApplication.getSharedContext(), 100, i, 0);
        } else {
            this.notification.flags = 16;
        }
        this.notification.contentView = this.remoteViews;
        this.notificationManager.notify(R.layout.notification_item, this.notification);
    }

    private void updateProgressNotification(long downloaded, long total) {
        // The percentage is integer arithmetic. For example, 3,000,000 of 12,000,000 bytes gives
        // 300,000,000 / 12,000,000 = "25%".
        remoteViews.setTextViewText(R.id.tv_progress, 100L * downloaded / total + "%");
        this.remoteViews.setProgressBar(R.id.progress, (int) total, (int) downloaded, false);
        this.notification.contentView = this.remoteViews;
        this.notificationManager.notify(R.layout.notification_item, this.notification);
    }

    public void checkAndDownload() {
        // While a download is under way, a second call does nothing.
        if (CommentCache.downloading.get()) {
            return;
        }
        if (checkNetworkAvailable()) {
            return;
        }
        // Off Wi-Fi, the user must confirm first. The confirm button starts the download through
        // DownloadRetryClickListener, which records download type 2; the Wi-Fi path starts at once
        // and records type 1. This path shows no progress dialog.
        if (!CacheFactory.PreferenceStore.isWifi(activity)) {
            TitledOkCancelDialog dialog = new TitledOkCancelDialog(activity);
            dialog.setMessage(activity.getString(R.string.not_wifi_attention_to_download));
            dialog.setTitle(activity.getString(R.string.dialog_title_update_download));
            dialog.getPositiveButton().setText(R.string.go_continue);
            dialog.setPositiveListener(new DownloadRetryClickListener(this));
            dialog.show();
        } else {
            startDownload();
            AppPreferences.setDownloadType(1);
        }
    }

    final void startDownload() {
        // The download manager's cache key for the URL is used directly as the local file path.
        String strKey = ImageDownloadManager.getInstance().getCacheKey(this.apkUrl);
        File localFile = new File(strKey);
        // Reuse needs all three checks. Example: the stored size is "12000000", the file length is
        // 12000000 and the stored version equals versionCode, so the install is scheduled without
        // downloading. onProgress writes the size from the total length, and only a successful
        // onComplete writes the version, so a partial file whose length differs from the total is
        // downloaded again.
        if ((localFile.exists()) && (StringUtils.equalsNullSafe(String.valueOf(localFile.length()), AppPreferences.getCustomPreference("DOWNLOAD_SUCCESS_APK_SIZE"))) && (StringUtils.equalsNullSafe(this.versionCode, AppPreferences.getCustomPreference("DOWNLOAD_SUCCESS_APK_VERSION_CODE")))) {
            scheduleInstall(strKey);
        } else {
            TaskQueues.post(new DownloadStartTask(this));
        }
    }

    // Returns true when there is no network and a notice dialog was shown
    private boolean checkNetworkAvailable() {
        if (!NetworkUtils.isOnline()) {
            OkCancelDialog dialog = new OkCancelDialog(this.activity);
            dialog.setMessage(this.activity.getString(R.string.activity_no_network));
            // The positive button only dismisses the dialog; the download is not retried.
            dialog.setPositiveListener(new NetworkDialogCancelListener(this, dialog));
            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    public Object onDecode(String url, boolean success, String path, int type, byte[] data, Object tag) {
        // No decoded result is produced for this download.
        return null;
    }

    @Override
    public void onProgress(String url, Object tag, Object versionTag, int type, long currentDownloadedLength, long totalLength) {
        // The shared flag is set only once some bytes have arrived, so a zero-byte callback does
        // not yet block checkAndDownload.
        if (currentDownloadedLength > 0L)
            CommentCache.downloading.set(true);
        if (this.notificationManager == null)
            createNotification();
        downloadedLength = currentDownloadedLength;
        this.totalLength = totalLength;
        String str = AppPreferences.getCustomPreference("DOWNLOAD_SUCCESS_APK_SIZE");
        // The size preference is rewritten only when it differs, so repeated callbacks with the
        // same total do not write again.
        if ((StringUtils.isEmpty(str)) || (!str.equals(String.valueOf(totalLength))))
            AppPreferences.setCustomPreference("DOWNLOAD_SUCCESS_APK_SIZE", String.valueOf(totalLength));

        // Updates are limited to one per second. With lastNotifyTime at 10,000 ms, callbacks at
        // 10,400 and 10,900 are skipped and 11,200 updates. The broadcast follows the same limit.
        if ((System.currentTimeMillis() - this.lastNotifyTime) > 1000L) {
            updateProgressNotification(currentDownloadedLength, totalLength);
            this.lastNotifyTime = System.currentTimeMillis();
            broadcastDownloadState(currentDownloadedLength, totalLength, false, false);
        }
    }

    @Override
    public void onComplete(String url, boolean success, Object tag, Object versionTag, int type, String path, byte[] data, Object result, Exception e, boolean extraFlag) {
        // Cleared, and the progress dialog closed, on success and failure alike.
        CommentCache.downloading.set(false);
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
        // The final broadcast marks the download as over and sets the error extra to !success, so
        // the receiver swaps its views in both cases.
        broadcastDownloadState(downloadedLength, totalLength, true, !success);
        if (!success) {
            showDownloadError(e);
        } else if ((StringUtils.equalsNullSafe(this.versionCode, (String) versionTag)) && (StringUtils.equalsNullSafe(this.apkUrl, url))) {
            showInstallNotification(this.downloadedLength, this.totalLength, path);
            // Storing the version here pairs it with the size stored in onProgress, which lets
            // startDownload reuse the file next time.
            AppPreferences.setCustomPreference("DOWNLOAD_SUCCESS_APK_VERSION_CODE", this.versionCode);
            scheduleInstall(path);
        }
    }

    /**
     * Same network and Wi-Fi checks as checkAndDownload, but the CommentCache.downloading flag is
     * not checked, and the download starts through showProgressDialog, so the blocking dialog
     * appears. The non-Wi-Fi confirmation goes through DownloadDialogClickListener, which records
     * type 2.
     */
    public void showDownloadDialog() {
        if (checkNetworkAvailable()) {
            return;
        }
        if (!CacheFactory.PreferenceStore.isWifi(activity)) {
            TitledOkCancelDialog dialog = new TitledOkCancelDialog(activity);
            dialog.setMessage(activity.getString(R.string.not_wifi_attention_to_download));
            dialog.setTitle(activity.getString(R.string.dialog_title_update_download));
            dialog.getPositiveButton().setText(R.string.go_continue);
            dialog.setPositiveListener(new DownloadDialogClickListener(this));
            dialog.show();
        } else {
            showProgressDialog();
            AppPreferences.setDownloadType(1);
        }
    }

    /**
     * Back and outside touches cannot dismiss this dialog; onComplete closes it when the download
     * ends or fails.
     */
    final void showProgressDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity, R.style.Theme_Transparent);
        dialogBuilder.setView(ViewUtils.inflateView(LayoutInflater.from(this.activity), R.layout.update_progress));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        this.progressDialog = dialog;

        // The download starts only after the dialog is shown, so onComplete finds progressDialog
        // set and can dismiss it.
        startDownload();
    }
}

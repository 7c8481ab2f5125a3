/*
 * Singleton that shares a prepared image through the system share chooser. share stores the
 * activity, clears the cancel flag and shows a cancellable loading dialog, then hands off to the
 * inherited share step. When doShare runs, it either deletes the temporary image, if the activity
 * is finishing or destroyed or the dialog was cancelled, or it closes the dialog and starts an
 * ACTION_SEND chooser for a PNG.
 */
package im.pgy.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import im.pgy.R;
import im.pgy.utils.FileUtils;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ViewUtils;

import java.io.File;

public class ImageShare extends BaseShare {

    private ImageShare() {}

    public static ImageShare dispatchImage() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final ImageShare instance = new ImageShare();
    }

    @Override
    String getPlatformName() {
        return null;
    }

    private DialogInterface.OnCancelListener cancelListener;
    private Activity activity;
    boolean cancelled;

    /**
     * Resolves the name inside the pictures directory. Empty names are skipped, and a failed
     * delete is only logged.
     */
    private void deleteTempFile(String fileName) {
        if (!StringUtils.isEmpty(fileName)) {
            File destFile = new File(FileUtils.getPicturesDirPath(), fileName);
            if (destFile.exists()) {
                if (!destFile.delete()) {
                    Logger.logInfo("delete failed share temp file");
                }
            }
        }
    }

    /**
     * Created once and reused, so every loading dialog sets the flag on this same singleton.
     */
    private DialogInterface.OnCancelListener getCancelListener() {
        if (cancelListener == null)
            cancelListener = new CancelFlagListener(this);
        return cancelListener;
    }

    public void share(Activity activity, String subject, String url, String imagePath, String emailPath, int boardId) {
        this.activity = activity;
        cancelled = false;
        LoadingDialogHelper.showLoadingWithMessage(activity, R.string.please_wait, getCancelListener());
        // The inherited call takes its arguments in a different order: url, image path, subject,
        // email path, board id.
        share(url, imagePath, subject, emailPath, boardId);
    }

    /**
     * Only releases the stored activity reference.
     */
    public void shareImage() {
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    Platform.ShareParams createShareParams() {
        return new Wechat.ShareParams();
    }

    @Override
    protected void doShare() {
        // Checked first so that no chooser starts from a finishing or destroyed activity or after
        // the user cancels.
        if (ViewUtils.isFinishingOrDestroyed(activity) || cancelled) {
            deleteTempFile(imageFileName);
        } else {
            LoadingDialogHelper.dismissLoading();
            String headFile = shareParams.getImagePath();
            File imageFile = new File(headFile);
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
        }
    }
}

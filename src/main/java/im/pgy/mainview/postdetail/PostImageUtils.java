/*
 * Static helpers for the post detail screen: placing and removing replies in the reply list,
 * greying out a send button, and saving a post image. Replies are matched by parent id, which is
 * optional; entries without one never match. Saving copies an existing local file straight into
 * the pictures folder, or downloads the URL through Glide, with ImageSaveTarget finishing the
 * copy.
 */
package im.pgy.mainview.postdetail;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ImageView;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.mainview.detail.ReplyTarget;
import im.pgy.mainview.detail.ReplyType;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.FileUtils;
import im.pgy.utils.Glide.GlideImageLoader;
import im.pgy.utils.ToastUtils;
import com.lanvevo.android.cache.CacheFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostImageUtils {

    // Position right after the last item that shares the reply's parent, or the end of the list
    public static int findInsertPosition(List<ReplyTarget> models, ReplyTarget reply) {
        // Scans from the end, so the first match found is the last sibling. For example, with
        // parents [none, 7, 7, 9] and a reply whose parent is 7, index 2 matches and 3 is
        // returned. A reply with no parent always gets the list size.
        for (int i = models.size() - 1; i >= 0; i--) {
            ReplyTarget item = models.get(i);
            if (item.getTarget().getParentId().isPresent() && reply.getTarget().getParentId().isPresent()
                    && ((Long) item.getTarget().getParentId().get()).longValue()
                    == ((Long) reply.getTarget().getParentId().get()).longValue()) {
                return i + 1;
            }
        }
        return models.size();
    }

    public static void applyGrayscale(ImageView imageView, boolean grayscale) {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all colour; otherwise the identity matrix keeps colours as they
        // are, so the same call also undoes the grey.
        if (grayscale) {
            cm.setSaturation(0);
        }
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        imageView.setColorFilter(f);
    }

    /**
     * Disabled means grey and unclickable; enabling restores colour and clicks.
     */
    public static void setButtonEnabled(ImageView sendBtn, boolean enabled) {
        if (enabled) {
            applyGrayscale(sendBtn, false);
            sendBtn.setClickable(true);
        } else {
            applyGrayscale(sendBtn, true);
            sendBtn.setClickable(false);
        }
    }

    public static void saveImage(String url, boolean isGif) {
        String suffix;
        if (isGif) {
            suffix = ".gif";
        } else {
            suffix = ".jpg";
        }
        String copyUrl = url;
        // A plain local path is copied directly; anything else is downloaded
        if (!CommonFunc.isFileUrl(copyUrl) && !CommonFunc.isHttpUrl(copyUrl)) {
            final File imageFile = new File(copyUrl);
            String fileName = imageFile.getName();
            // Only a name with no dot gets the suffix, so "photo.png" keeps its name even when
            // isGif is true.
            if (!fileName.contains(".")) {
                fileName += suffix;
            }
            if (imageFile.exists()) {
                String rootPath = FileUtils.getPicturesDirPath();
                String destPath = rootPath + File.separatorChar + fileName;
                CacheFactory.CacheFileUtils.copyFile(copyUrl, destPath);
                String hintMessage = PGYApplication.getSharedContext().getString(R.string.toast_image_save_dir_format);
                ToastUtils.show(PGYApplication.getSharedContext(),
                        String.format(hintMessage, rootPath));
                MediaScannerConnection.scanFile(PGYApplication.getSharedContext(), new String[]{destPath}, null, null);
                return;
            } else {
                // A local path that doesn't exist is turned into a file URL and goes through the
                // download branch below.
                copyUrl = CommonFunc.toFileUrl(copyUrl);
            }
        }
        // Downloads need mounted external storage; otherwise only an error toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.show(PGYApplication.getSharedContext(), R.string.toast_downloading);
            final String finalSuffix = suffix;
            GlideImageLoader.from(PGYApplication.getSharedContext()).downloadFile(
                    copyUrl,
                    new ImageSaveTarget(finalSuffix));
        } else {
            ToastUtils.show(PGYApplication.getSharedContext(), R.string.toast_sdcard_error);
        }
    }

    /**
     * A REPLY_COMMENT removes only itself. Any other type removes every entry whose parent id
     * equals the item's id, and the item itself.
     */
    public static void removeReply(List<ReplyTarget> models, final ReplyTarget item) {
        if (item.getReplyType() == ReplyType.REPLY_COMMENT) {
            models.remove(item);
            return;
        }

        // Matches are collected first and removed in one call, since removing from models while
        // iterating it would throw ConcurrentModificationException. For example, with an item of
        // id 5, every entry whose parent is 5 goes too.
        List<ReplyTarget> items = new ArrayList<>();
        items.add(item);
        for (ReplyTarget current : models) {
            if (current.getTarget().getParentId().isPresent()
                    && ((Long) current.getTarget().getParentId().get()).longValue() == item.getTarget().getId()) {
                items.add(current);
            }
        }
        models.removeAll(items);
    }
}

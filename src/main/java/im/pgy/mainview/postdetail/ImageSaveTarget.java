/*
 * Receives the file Glide downloaded for PostImageUtils.saveImage and copies it into the pictures
 * folder. The suffix is added only if the name lacks it; for example, a cached name "abc" with
 * ".gif" becomes "abc.gif". After copying, it shows a toast naming the folder and asks the media
 * scanner to index the new file so galleries list it.
 */
package im.pgy.mainview.postdetail;

import android.media.MediaScannerConnection;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ToastUtils;
import com.lanvevo.android.cache.CacheFactory;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

final class ImageSaveTarget extends SimpleTarget<File> {
    final String suffix;

    ImageSaveTarget(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        // If the downloaded file is missing, nothing is copied and no toast appears.
        if (resource.exists()) {
            String rootPath = FileUtils.getPicturesDirPath();
            String fileName = resource.getName();
            if (!fileName.contains(suffix)) {
                fileName += suffix;
            }
            String destPath = rootPath + File.separatorChar + fileName;
            CacheFactory.CacheFileUtils.copyFile(resource.getPath(), destPath);
            String logHint = PGYApplication.getSharedContext().getString(R.string.toast_image_save_dir_format);
            ToastUtils.show(PGYApplication.getSharedContext(), String.format(logHint, rootPath));
            MediaScannerConnection.scanFile(PGYApplication.getSharedContext(), new String[] {destPath}, null, null);
        }
    }
}

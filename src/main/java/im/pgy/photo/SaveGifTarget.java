/*
 * Copies a Glide-cached file into the pictures directory under a .gif name. It then shows the save
 * directory in a toast and asks the media scanner to index the copy; a missing cached file does
 * nothing.
 */
package im.pgy.photo;

import android.media.MediaScannerConnection;

import com.lanvevo.android.cache.CacheFactory;
import im.pgy.R;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ToastUtils;

import java.io.File;

class SaveGifTarget extends com.bumptech.glide.request.target.SimpleTarget<File> {
	final PhotosViewActivity activity;

	SaveGifTarget(PhotosViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> transition) {
		if (resource.exists()) {
			String save_pic_path = FileUtils.getPicturesDirPath();
			// The check uses contains, not endsWith: "abc" becomes "abc.gif", while a name
			// containing ".gif" anywhere, such as "a.gif.tmp", is kept as is.
			String file_name = resource.getName().contains(".gif") ? resource.getName() : resource.getName() + ".gif";
			String pic_path = save_pic_path + File.separatorChar + file_name;
			CacheFactory.fileHelper.copy(resource.getPath(), pic_path);
			String show_info = activity.getString(R.string.toast_image_save_dir_format);
			ToastUtils.showToast(activity, String.format(show_info, save_pic_path));
			MediaScannerConnection.scanFile(activity, new String[]{pic_path}, null, null);
		}
	}
}

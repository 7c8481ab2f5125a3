/*
 * Long-pressing a preview page opens the activity's save prompt. It passes the animate flag,
 * whether a cached file exists for url, and the page's current bitmap.
 */
package im.pgy.photo;

import android.view.View;

import im.pgy.utils.FileUtils;

class SaveImageLongClickListener implements View.OnLongClickListener {
	final PhotosViewActivity activity;
	final boolean animate;
	final String url;
	final PhotosViewActivity.PageViewHolder holder;

	SaveImageLongClickListener(PhotosViewActivity activity, boolean z, String str, PhotosViewActivity.PageViewHolder pageViewHolder) {
		this.activity = activity;
		this.animate = z;
		this.url = str;
		this.holder = pageViewHolder;
	}

	@Override
	public boolean onLongClick(View arg0) {
		this.activity.showSaveTip(this.animate, FileUtils.isCachedFileExists(this.url), this.holder.image.getBitmap());
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}

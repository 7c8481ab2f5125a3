/*
 * Starts the close transition of the photo preview. After hiding the progress bar, it picks a
 * BackAction and a target rectangle for handleTransformAction based on the current page's
 * drawable, the screen orientation and the bounds recorded in PhotoSelection.
 */
package im.pgy.photo;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import im.pgy.R;
import im.pgy.utils.CommonFunc;

class PreviewAnimationStarter implements Runnable {
	private final PhotosViewActivity activity;

	PreviewAnimationStarter(PhotosViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// Without an adapter or a primary page there is nothing to animate, so the activity finishes at once.
		if (activity.pagerAdapter == null || activity.pagerAdapter.getPrimaryItem() == null) {
			activity.handleTransformAction(null, PhotosViewActivity.BackAction.finish, null);
			return;
		}
		ChatPreviewImage primaryItem = (ChatPreviewImage) activity.pagerAdapter.getPrimaryItem().findViewById(R.id.ivPhoto);
		Drawable drawable = primaryItem.getDrawable();
		Rect rect;
		// GIF drawables go to the plain finish in the else branch below; a null drawable also
		// finishes at once.
		if (drawable == null || !(drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable)) {
			if (drawable == null) {
				activity.handleTransformAction(null, PhotosViewActivity.BackAction.finish, null);
				return;
			}
			activity.mainBackground.setVisibility(View.INVISIBLE);
			// In landscape the navigation bar is restored and the activity finishes without a
			// target view.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.sendNaviBarVisibility(true);
				activity.handleTransformAction(null, PhotosViewActivity.BackAction.finish, null);
			} else if (activity.pagerAdapter.getPrimaryItem() == null) {
				activity.handleTransformAction(null, PhotosViewActivity.BackAction.finish, null);
			} else {
				String currentPath = PhotoSelection.getInstance().getCurrentPath();
				int screenWidth = CommonFunc.getScreenWidth();
				int screenHeight = CommonFunc.getScreenHeight();
				// Zero-sized rectangle at the screen centre, used as the fallback target; on a
				// 1080 by 1920 screen it is (540, 960, 540, 960).
				rect = new Rect(screenWidth / 2, screenHeight / 2, screenWidth / 2, screenHeight / 2);
				if (PhotoSelection.getInstance().getItems().size() == 0) {
					activity.handleTransformAction(primaryItem, PhotosViewActivity.BackAction.finish, rect);
				} else {
					Rect findBounds = PhotoSelection.getInstance().findBounds(currentPath);
					// Missing bounds, or bounds with left and top both 0, count as no recorded
					// position, so the image returns to the centre point.
					if (findBounds == null || (findBounds.left == 0 && findBounds.top == 0)) {
						activity.handleTransformAction(primaryItem, PhotosViewActivity.BackAction.backToOherPosition, rect);
					} else if (currentPath.equalsIgnoreCase(activity.defaultKey)) {
						activity.handleTransformAction(primaryItem, PhotosViewActivity.BackAction.backToOherPosition, findBounds);
					} else {
						activity.handleTransformAction(primaryItem, PhotosViewActivity.BackAction.backToOherPosition, findBounds);
					}
				}
			}
		} else {
			activity.handleTransformAction(null, PhotosViewActivity.BackAction.finish, null);
		}
	}
}

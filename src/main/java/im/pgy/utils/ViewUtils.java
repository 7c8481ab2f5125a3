/*
 * Static helpers for views, bitmaps and resources, built on the application's shared context.
 * density is read from the display metrics when the class loads, dpToPx uses it and setDensity
 * replaces it. The placeholder bitmap is decoded once, on first use, through a holder class. The
 * view helpers skip null views.
 */
package im.pgy.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevo.android.cache.ContextUtils;

import im.pgy.R;
import im.pgy.download.ImageCache2;
import im.pgy.mainview.PGYApplication;

public class ViewUtils {
	
	/**
	 * Set when the class loads, so the shared context must exist before any ViewUtils member is
	 * used.
	 */
	public static float density = PGYApplication.getSharedContext().getResources().getDisplayMetrics().density;
	
	public static Bitmap getPlaceholderBitmap() {
		return PlaceholderHolder.bitmap;
	}

	/**
	 * Decoded on the first getPlaceholderBitmap call; every call returns that same bitmap.
	 */
	private static class PlaceholderHolder {
		public static final Bitmap bitmap = BitmapFactory.decodeResource(ContextUtils.getSharedContext().getResources(),
				R.drawable.received_image_holder);
	}

	/**
	 * Crops the centered square whose side is the shorter dimension; null is returned as it came.
	 * Example: 400x300 gives size 300, x offset (400-300)/2 = 50 and y offset 0.
	 */
	public static Bitmap centerCropSquare(Bitmap bitmap) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int size = width > height ? height : width;
			bitmap = Bitmap.createBitmap(bitmap, width > height ? (width - height) / 2 : 0, width > height ? 0 : (height - width) / 2,
					size, size, null, false);
		}
		return bitmap;
	}

	/**
	 * Width and height are scaled by separate factors, so the aspect ratio is not kept, and
	 * filtering is on. Example: 200x100 to 100x100 gives factors 0.5 and 1.0.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}

	/**
	 * Left and top come from the on-screen location, and right and bottom add the view's current
	 * size; before layout that size is zero, so the rect is empty.
	 */
	public static Rect getScreenRect(View view) {
		Rect rect = new Rect();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		rect.left = location[0];
		rect.top = location[1];
		rect.right = rect.left + view.getWidth();
		rect.bottom = rect.top + view.getHeight();
		return rect;
	}

	/**
	 * Resolves the color against the application resources, without an activity theme.
	 */
	public static int getColor2(int id) {
		return PGYApplication.getSharedContext().getResources().getColor(id);
	}

	/***
	 * 获取缓存的drawable
	 */
	public static Drawable getCachedDrawable(int resId) {
		// A cache miss loads the drawable from resources, but only a BitmapDrawable is stored, so
		// other drawable types are loaded again on each call.
		Drawable drawable = ImageCache2.getInstance().getResDrawable(resId);
		if (drawable == null) {
			drawable = PGYApplication.getSharedContext().getResources().getDrawable(resId);
			if (drawable instanceof BitmapDrawable) {
				ImageCache2.getInstance().putResDrawable(resId, (BitmapDrawable) drawable);
			}
		}
		return drawable;
	}

	public static View inflateView(LayoutInflater inflater, int layoutId) {
		return inflateView(inflater, layoutId, null);
	}

	/**
	 * Returns null when the inflater is null or the id is not positive. With a non-null parent,
	 * the inflated view is attached and the parent is returned.
	 */
	public static View inflateView(LayoutInflater inflater, int layoutId, ViewGroup parent) {
		if (inflater != null && layoutId > 0) {
			return inflater.inflate(layoutId, parent);
		} else {
			return null;
		}
	}

	public static void setDensity(float density) {
		ViewUtils.density = density;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setBackground(View contentFrame, Drawable drawable) {
		if (contentFrame != null) {
			// setBackground only exists from API 16, so older devices use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16) {
				contentFrame.setBackgroundDrawable(drawable);
			} else {
				contentFrame.setBackground(drawable);
			}
		}
	}

	/**
	 * true gives VISIBLE and false gives GONE, never INVISIBLE.
	 */
	public static void setVisibility(boolean v, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setVisibility(v ? View.VISIBLE : View.GONE);
			}
		}
	}

	public static void toggleVisibility(View... views) {
		for (View view : views) {
			if (view != null) {
				// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
				view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		}
	}

	public static boolean isFinishingOrDestroyed(Activity parentActivity) {
		// isDestroyed only exists from API 17; earlier versions check finishing alone.
		if (Build.VERSION.SDK_INT >= 17) {
			return parentActivity.isFinishing() || parentActivity.isDestroyed();
		} else {
			return parentActivity.isFinishing();
		}
	}

	public static int dpToPx(float dp) {
		// Adds 0.5 before truncating, which rounds up at the half. Example: 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5 px. Negative values truncate toward zero.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Decodes again on every call; unlike the placeholder, the result is not kept.
	 */
	public static Bitmap decodeBitmapResource(int rawbinmap) {
		return BitmapFactory.decodeResource(ContextUtils.getSharedContext().getResources(), rawbinmap);
	}
	
	/**
	 * Null entries are skipped.
	 */
	public static void showViews(View...views){
		for (View view : views) {
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Uses GONE, so hidden views take no layout space; null entries are skipped.
	 */
	public static void hideViews(View...views){
		for (View view : views) {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

}

/*
 * Reads the screen size in pixels from the shared context's display metrics on each call, without
 * caching it. The max and short-named methods all return those same two numbers: width from
 * widthPixels and height from heightPixels.
 */
package com.lanvevo.android.runtime;

import android.util.DisplayMetrics;

import com.lanvevo.android.cache.ContextUtils;

/**
 * Screen-based image bounds: a picture is never decoded larger than the screen shows it.
 */
public final class ImageSizes {
	private ImageSizes() {
	}

	private static DisplayMetrics metrics() {
		return ContextUtils.getSharedContext().getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	public static int getMaxWidth() {
		return getScreenWidth();
	}

	public static int getMaxHeight() {
		return getScreenHeight();
	}

	public static int maxWidth() {
		return getMaxWidth();
	}

	public static int maxHeight() {
		return getMaxHeight();
	}
}

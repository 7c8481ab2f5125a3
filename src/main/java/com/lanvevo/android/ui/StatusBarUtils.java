/*
 * Finds the status bar height through the platform's own dimension resource, looked up by name in
 * the shared context.
 */
package com.lanvevo.android.ui;

import android.content.res.Resources;

import com.lanvevo.android.cache.ContextUtils;

public class StatusBarUtils {

	/**
	 * The system status bar height in pixels, 0 when the system does not define it.
	 */
	public static int getStatusBarHeight() {
		Resources res = ContextUtils.getSharedContext().getResources();
		// getIdentifier returns 0 when no such resource exists, which leads to the 0 result.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}

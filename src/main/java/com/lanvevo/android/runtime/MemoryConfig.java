/*
 * Sizes two memory caches when the class loads. Each size is the app's memory class in MB divided
 * by 7, capped at 3 MB or 12 MB; a 64 MB class gives 9, so the sizes are 3 MB and 9 MB. Before
 * Honeycomb both sizes are 2 MB. The shared context must exist at first use.
 */
package com.lanvevo.android.runtime;

import android.app.ActivityManager;
import android.os.Build;

import com.lanvevo.android.cache.ContextUtils;

public class MemoryConfig {
	public static int memoryCacheSize = 1024 * 1024 * 6;
	public static int largeMemoryCacheSize = 1024 * 1024 * 6;

	static {
		memoryCacheSize = Math.min(3, 
				((ActivityManager) ContextUtils.getSharedContext().getSystemService(android.content.Context.ACTIVITY_SERVICE)).getMemoryClass() / 7) 
				* 1024 * 1024;
		largeMemoryCacheSize = Math.min(12, 
				((ActivityManager) ContextUtils.getSharedContext().getSystemService(android.content.Context.ACTIVITY_SERVICE)).getMemoryClass() / 7) 
				* 1024 * 1024;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			memoryCacheSize = 1024 * 1024 * 2;
			largeMemoryCacheSize = 1024 * 1024 * 2;
		}
	}
}

/*
 * Groups two small static helpers in nested classes: reading a context's package name and
 * preparing the parent directories of a file path.
 */
package com.lanvevo.android.cache;

import android.content.Context;

import java.io.File;

public final class SystemHelpers {
	private SystemHelpers() {
	}

	public static class PackageHelper {
		public static String getPackageName(Context context) {
			return context.getPackageName();
		}
	}

	public static class FileHelper {
		/**
		 * Makes the directories the file goes in, so it can be written.
		 */
		public static boolean prepareFile(String path) {
			File parent = new File(path).getParentFile();
			// True when the path has no parent (a bare name such as "a.txt", without touching the
			// disk), when the parent is already a directory, or when mkdirs created it.
			return parent == null || parent.isDirectory() || parent.mkdirs();
		}
	}
}

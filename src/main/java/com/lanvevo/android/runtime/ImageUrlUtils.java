/*
 * Builds resized-image URLs by inserting a fixed suffix before the file extension.
 */
package com.lanvevo.android.runtime;

import com.d.a.b.a.util.StringUtils;

public class ImageUrlUtils {
	public static String toScaled160Url(String url) {
		return appendSuffix(url, "_scale_160_160");
	}

	/**
	 * The suffix goes before the last dot only when that dot follows the last slash: "a/b.jpg"
	 * becomes "a/b_scale_160_160.jpg", but "a.dir/b" just gets the suffix appended. Null or empty
	 * input returns null.
	 */
	public static String appendSuffix(String url, String suffix) {
		if (StringUtils.isEmpty(url)) {
			return null;
		}

		int slashIdx = url.lastIndexOf(".");
		int bSlashIdx = url.lastIndexOf("/");
		return slashIdx >= 0 && (bSlashIdx <= 0 || bSlashIdx <= slashIdx) ? (url.substring(0, slashIdx) 
				+ suffix + url.substring(slashIdx)) : (url + suffix);
	}

	public static String toCenterCropUrl(String url) {
		return appendSuffix(url, "_center_90_90");
	}
}

package com.lanvevo.android.helper;

import com.d.a.b.a.util.Urls;
import com.lanvevo.android.runtime.ImageUrlUtils;

/**
 * Addresses of the image variants the file host serves for a key.
 */
public class ImageUrls {

	/**
	 * The small center-cropped variant, as avatars show.
	 */
	public static String toAvatarUrl(String key) {
		return ImageUrlUtils.toCenterCropUrl(Urls.resolveUrl(key));
	}

	/**
	 * The scaled thumbnail, as lists show.
	 */
	public static String toImageUrl(String url) {
		return ImageUrlUtils.toScaled160Url(Urls.resolveUrl(url));
	}
}

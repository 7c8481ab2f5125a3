/*
 * Holds app-wide constants: a placeholder image size, a localized alternative message and the
 * cache directory path. All three are computed once, when the class loads.
 */
package im.pgy.utils;

import im.pgy.utils.Glide.ImageSize;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.ContextUtils;

import im.pgy.R;

public class AppConstants {
    public static final ImageSize placeholderSize = new ImageSize(230, 195);
    public static final String alternativeMessage =  ContextUtils.getSharedContext().getString(R.string.alternative_message);
    public static final String cacheDirPath = CachePathResolver.getInstance().getRootPath() + "pgy";
}

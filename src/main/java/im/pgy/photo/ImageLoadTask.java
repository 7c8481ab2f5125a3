/*
 * Decodes a small thumbnail for an album entry, corrects its rotation and caches it in ImageCache2
 * under cacheKey. A successfully decoded bitmap is then handed to
 * AlbumBucketAdapter.BitmapSetterTask for the ImageView.
 */
package im.pgy.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.d.a.b.a.scheduling.Tasks;
import com.lanvevo.android.cache.CacheFactory;
import im.pgy.utils.ImageUtils;
import im.pgy.utils.bitmapfun.BitmapSampleCalculator;
import im.pgy.download.ImageCache2;

final class ImageLoadTask implements Runnable {

	final String url;
	final Context context;
	final String cacheKey;
	final ImageView imageView;

	ImageLoadTask(String url, Context context, String cacheKey, ImageView imageView) {
		this.url = url;
		this.context = context;
		this.cacheKey = cacheKey;
		this.imageView = imageView;
	}

    @Override
    public void run() {
        Bitmap bitmap;
        // Content URIs go through the sampled decoder at 160 by 160 and are rotated using the file
        // path resolved from the URI. Any other string is treated as a file path for
        // CacheFactory.bitmapDecoder.
        if (this.url.startsWith("content://")) {
	        bitmap= ImageUtils.rotateBitmapFromFile(BitmapSampleCalculator.decodeSampledBitmap(this.context, Uri.parse(this.url), 160, 160), ImageUtils.getFilePathFromUri(this.context,Uri.parse(url)));

        } else {
	        bitmap= ImageUtils.rotateBitmapFromFile(CacheFactory.bitmapDecoder.decode(this.url, 160, 160),this.url);
        }

        ImageCache2.getInstance().putBitmap(cacheKey, bitmap);
        // Only a non-null bitmap reaches the view; the cache put above runs either way.
        if (bitmap != null) {
            Tasks.execute(new AlbumBucketAdapter.BitmapSetterTask(imageView, bitmap));
        }
    }
}

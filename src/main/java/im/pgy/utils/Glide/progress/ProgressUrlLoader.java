/*
 * Glide StreamModelLoader for String urls that makes a ProgressUrlFetcher per request and keeps
 * the most recent one so cancel() can abort it. An optional ModelCache maps (url, width, height)
 * to the url to download, and a Handler, when given, receives progress messages. The factory
 * registered by ProgressGlideModule shares one 500-entry cache and supplies no handler; a loader
 * built with a Handler can be passed to GlideImageLoader.loadUrlWithSignature.
 */
package im.pgy.utils.Glide.progress;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

public class ProgressUrlLoader implements StreamModelLoader<String> {
    private final Handler handler;
    private final ModelCache<String, String> urlCache;
    private ProgressUrlFetcher fetcher;

    public ProgressUrlLoader(Handler handler) {
        this(null,handler);
    }
    public ProgressUrlLoader(ModelCache<String, String> urlCache) {
        this(urlCache, null);
    }

    public ProgressUrlLoader(ModelCache<String, String> urlCache, Handler handler) {
        this.urlCache = urlCache;
        this.handler = handler;
    }
    @Override
    public DataFetcher<InputStream> getResourceFetcher(String img, int width, int height) {
        // A cache miss stores the url itself, so a later lookup of ("a", 100, 100) returns "a"
        // unchanged.
        String toDownload = null;
        if(urlCache != null) {
            toDownload = urlCache.get(img, width, height);
        }
        if (toDownload == null) {
            toDownload = img;
            if (urlCache != null) {
                urlCache.put(img, width, height, toDownload);
            }
        }
        // The field is overwritten on each request, so cancel reaches only the latest fetcher.
        fetcher = new ProgressUrlFetcher(toDownload,handler);
        return fetcher;
    }
    public void cancel() {
        if (fetcher != null) {
            fetcher.cancel();
        }
    }
    public static class ProgressUrlLoaderFactory implements ModelLoaderFactory<String, InputStream> {
        /**
         * All loaders from this factory share one cache holding up to 500 entries.
         */
        private final ModelCache<String, String> urlCache = new ModelCache<String, String>(500);

        public ProgressUrlLoaderFactory() {
        }

        @Override
        public ModelLoader<String, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new ProgressUrlLoader(this.urlCache);
        }

        @Override
        public void teardown() {
        }
    }
}

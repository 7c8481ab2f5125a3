package im.pgy.utils.Glide.progress;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.load.c.b.d;
import com.bumptech.glide.load.c.m;
import com.bumptech.glide.load.c.o;
import com.bumptech.glide.load.c.p;

import java.io.InputStream;

/**
 * Makes one fetcher per request and keeps only the latest, so cancel() reaches just that one.
 */
public class ProgressUrlLoader implements d<String> {
    private final Handler handler;
    private final m<String, String> urlCache;
    private ProgressUrlFetcher fetcher;

    public ProgressUrlLoader(Handler handler) {
        this(null,handler);
    }
    public ProgressUrlLoader(m<String, String> urlCache) {
        this(urlCache, null);
    }

    public ProgressUrlLoader(m<String, String> urlCache, Handler handler) {
        this.urlCache = urlCache;
        this.handler = handler;
    }
    @Override
    public com.bumptech.glide.load.a.c_2<InputStream> a(String img, int width, int height) {
        String toDownload = null;
        if(urlCache != null) {
            toDownload = urlCache.a(img, width, height);
        }
        // With no cached mapping the url maps to itself, stored under url, width and height.
        if (toDownload == null) {
            toDownload = img;
            if (urlCache != null) {
                urlCache.a(img, width, height, toDownload);
            }
        }
        fetcher = new ProgressUrlFetcher(toDownload,handler);
        return fetcher;
    }
    public void cancel() {
        if (fetcher != null) {
            fetcher.c();
        }
    }
    public static class ProgressUrlLoaderFactory implements p<String, InputStream> {
        /**
         * Holds up to 500 entries, shared by every loader this factory creates.
         */
        private final m<String, String> urlCache = new m<String, String>(500);

        public ProgressUrlLoaderFactory() {
        }

        @Override
        public o<String, InputStream> a(Context context, com.bumptech.glide.load.c.c_2 multiFactory) {
            // Loaders from this factory get no handler, so no progress messages are posted.
            return new ProgressUrlLoader(this.urlCache);
        }

        @Override
        public void a() {
        }
    }
}

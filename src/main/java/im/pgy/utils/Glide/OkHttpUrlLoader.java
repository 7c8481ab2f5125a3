/*
 * Glide ModelLoader that hands GlideUrl models to OkHttpUrlFetcher. All instances share one lazily
 * built static OkHttpClient with 20-second connect, write and read timeouts, and the nested
 * factory makes a new loader on each build call.
 */
package im.pgy.utils.Glide;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public  class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private static OkHttpClient client;
    /**
     * The constructor makes sure the client exists, because getResourceFetcher() passes the static
     * field directly rather than calling getClient().
     */
    public OkHttpUrlLoader() {
        getClient();
    }
    public static OkHttpClient getClient() {
        // The client is built on the first call; later calls return the same instance.
        if(client == null)
            client = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .build();
        return client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
        // width and height are not used; the fetcher streams the full resource.
        return new OkHttpUrlFetcher(client,url);
    }

    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new OkHttpUrlLoader();
        }

        @Override
        public void teardown() {

        }
    }
}

/*
 * Glide DataFetcher that streams a GlideUrl over OkHttp. loadData delegates to a
 * ProgressHttpDownloader built on the shared client, and cleanup closes it.
 */
package im.pgy.utils.Glide;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import im.pgy.utils.Glide.progress.ProgressHttpDownloader;

import java.io.InputStream;

public class OkHttpUrlFetcher implements DataFetcher<InputStream> {
    private final GlideUrl glideUrl;
    private ProgressHttpDownloader downloader;

    public OkHttpUrlFetcher(OkHttpClient client, GlideUrl url) {
        this.glideUrl = url;
        // No handler is set, so no progress interceptor is added and the given client is used as
        // is.
        this.downloader = new ProgressHttpDownloader(url,client);
    }
    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    @Override
    public void cleanup() {
        downloader.close();
    }

    @Override
    public void cancel() {

    }
    public InputStream loadStream(Priority priority) throws Exception {
        return downloader.openStream();
    }
    @Override
    public String getId() {
        // Glide keys cached data on the url's cache key.
        return glideUrl.getCacheKey();
    }
}

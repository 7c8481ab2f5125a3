/*
 * Glide DataFetcher for a String url that makes its own ProgressHttpDownloader wired to the given
 * Handler, so progress messages reach it; cleanup closes the download and cancel aborts the call.
 */
package im.pgy.utils.Glide.progress;

import android.os.Handler;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class ProgressUrlFetcher implements DataFetcher<InputStream> {
    private final String url;
    private ProgressHttpDownloader downloader;

    public ProgressUrlFetcher(String img, Handler handler) {
        this.url = img;
        this.downloader = new ProgressHttpDownloader(new GlideUrl(img));
        // setHandler installs the progress client before any stream is opened.
        this.downloader.setHandler(handler);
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
        downloader.cancel();
    }
    public InputStream loadStream(Priority priority) throws Exception {
        return downloader.openStream();
    }
    @Override
    public String getId() {
        // The raw url string is the id, so Glide keys cached data on it.
        return url;
    }
}

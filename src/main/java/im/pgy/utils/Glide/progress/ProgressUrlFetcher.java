package im.pgy.utils.Glide.progress;

import android.os.Handler;

import com.bumptech.glide.k;
import com.bumptech.glide.load.c.e;

import java.io.InputStream;

/**
 * Builds its own downloader and client, so the static client of OkHttpUrlLoader is not used here.
 */
public class ProgressUrlFetcher implements com.bumptech.glide.load.a.c_2 {
    private final String url;
    private ProgressHttpDownloader downloader;

    public ProgressUrlFetcher(String img, Handler handler) {
        this.url = img;
        // Runs setHandler in the constructor, so the progress client exists before any open. A
        // null handler still installs it; the listener then drops the updates.
        this.downloader = new ProgressHttpDownloader(new e(img));
        this.downloader.setHandler(handler);
    }

    @Override
    public Object a(k priority) throws Exception {
        return loadStream(priority);
    }
    @Override
    public void a() {
        downloader.close();
    }

    @Override
    public void c() {
        // Cancels the download, making a pending open return null.
        downloader.cancel();
    }
    public InputStream loadStream(k priority) throws Exception {
        return downloader.openStream();
    }
    @Override
    public String b() {
        return url;
    }
}

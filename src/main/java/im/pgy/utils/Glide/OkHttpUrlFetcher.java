package im.pgy.utils.Glide;

import b.ad;

import com.bumptech.glide.k;
import com.bumptech.glide.load.c.e;

import im.pgy.utils.Glide.progress.ProgressHttpDownloader;

import java.io.InputStream;

/**
 * Uses ProgressHttpDownloader with the client given by the loader. Priority is not passed on.
 */
public class OkHttpUrlFetcher implements com.bumptech.glide.load.a.c_2 {
    private final e glideUrl;
    private ProgressHttpDownloader downloader;

    public OkHttpUrlFetcher(ad client, e url) {
        this.glideUrl = url;
        this.downloader = new ProgressHttpDownloader(url,client);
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

    }
    public InputStream loadStream(k priority) throws Exception {
        return downloader.openStream();
    }
    @Override
    public String b() {
        return glideUrl.d();
    }
}

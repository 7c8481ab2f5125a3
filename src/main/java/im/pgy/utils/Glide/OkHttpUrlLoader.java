package im.pgy.utils.Glide;

import android.content.Context;

import b.ad;

import com.bumptech.glide.load.c.e;
import com.bumptech.glide.load.c.o;
import com.bumptech.glide.load.c.p;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Every instance shares one static client, built lazily.
 */
public  class OkHttpUrlLoader implements o<e, InputStream> {
    private static ad client;
    /**
     * The constructor makes sure the client exists, because a() passes the static field directly
     * rather than calling getClient().
     */
    public OkHttpUrlLoader() {
        getClient();
    }
    public static ad getClient() {
        if(client == null)
            client = new ad.a_2()
                .a(20000, TimeUnit.SECONDS)
                .c(20000, TimeUnit.SECONDS)
                .b(20000, TimeUnit.SECONDS)
                .a();
        return client;
    }

    @Override
    public com.bumptech.glide.load.a.c_2<InputStream> a(e url, int width, int height) {
        // Width and height are not used.
        return new OkHttpUrlFetcher(client,url);
    }

    public static class OkHttpUrlLoaderFactory implements p<e, InputStream> {

        @Override
        public o<e, InputStream> a(Context context, com.bumptech.glide.load.c.c_2 multiFactory) {
            // Returns a new loader on each call; all of them share the static client.
            return new OkHttpUrlLoader();
        }

        @Override
        public void a() {

        }
    }
}

package im.pgy.utils.Glide.progress;

import android.content.Context;

import com.bumptech.glide.j;

import java.io.InputStream;

public class ProgressGlideModule implements com.bumptech.glide.d.a_2 {
    @Override
    public void a(Context context, j glide) {

    }

    @Override
    public void a(Context context, com.bumptech.glide.i registry) {
        // Registers ProgressUrlLoader's factory for String to InputStream loads, so these pass
        // through ProgressHttpDownloader.
        registry.a(String.class, InputStream.class, new ProgressUrlLoader.ProgressUrlLoaderFactory());
    }
}

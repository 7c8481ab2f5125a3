/*
 * Glide module that registers ProgressUrlLoaderFactory for String to InputStream, so plain string
 * loads go through ProgressUrlLoader; applyOptions leaves the builder at its defaults.
 */
package im.pgy.utils.Glide.progress;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class ProgressGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder glide) {

    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        registry.register(String.class, InputStream.class, new ProgressUrlLoader.ProgressUrlLoaderFactory());
    }
}

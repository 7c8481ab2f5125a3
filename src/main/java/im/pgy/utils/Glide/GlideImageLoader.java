package im.pgy.utils.Glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.f.b.j;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.d.a.b.a.util.Urls;

import im.pgy.R;

import java.io.File;

/**
 * Each call starts a new request from the stored context. Every request uses the fade_in animation
 * and the SOURCE strategy constant.
 */
public class GlideImageLoader {
    private Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns a new loader on every call; instances share nothing beyond the context passed in.
     */
    public static GlideImageLoader from(Context context) {
        return new GlideImageLoader(context);
    }

    public void clearMemory() {
        i.a(context).i();
    }

    public void loadUri(Uri uri, ImageView into, com.bumptech.glide.f.d<Uri, com.bumptech.glide.load.resource.a.b_2> listener) {
        i.b(context).a(uri).a(listener).a(R.anim.fade_in).a().a(com.bumptech.glide.load.b.b_2.SOURCE).a(into);
    }

    public void loadUrlWithPlaceholder(String url, ImageView into, int width, int height, int placeholder, int errorPlaceholder) {
        i.b(context).a(url).j().a(width,height).a(R.anim.fade_in).b(placeholder).c(errorPlaceholder).a(com.bumptech.glide.load.b.b_2.SOURCE).a(into);
    }

    public void loadUrlWithListener(String url, ImageView into, int width, int height, int placeholder, int errorPlaceholder, com.bumptech.glide.f.d<String, com.bumptech.glide.load.resource.a.b_2> listener) {
        // Only this method and loadUrlWithSignature request k.HIGH. loadUrlWithTransformation uses
        // k.LOW.
        i.b(context).a(url).c(errorPlaceholder).a(width, height).a(listener).b(placeholder).a(R.anim.fade_in).a(k.HIGH).a(com.bumptech.glide.load.b.b_2.SOURCE).a(into);
    }

    public void loadUrlWithTransformation(String url, ImageView into, int placeholder, int errorPlaceholder, com.bumptech.glide.load.resource.bitmap.d dTransformation) {
        i.b(context).a(url).j().c(errorPlaceholder).b(placeholder).a(dTransformation).a(R.anim.fade_in).a(k.LOW).a(com.bumptech.glide.load.b.b_2.SOURCE).a(into);
    }

    public void loadUrlWithFallback(String url, ImageView into, Drawable errorDrawable, Drawable placeholderDrawable) {
        i.b(context).a(url).b(placeholderDrawable).a().a(errorDrawable).a(R.anim.fade_in).a(com.bumptech.glide.load.b.b_2.SOURCE).a(into);
    }

    public void loadUrl(String url, ImageView into, com.bumptech.glide.f.d<String, com.bumptech.glide.load.resource.a.b_2> listener) {
        i.b(context).a(url).a(listener).a(R.anim.fade_in).a().a(com.bumptech.glide.load.b.b_2.SOURCE).a(into);
    }

    public void loadUrlWithSignature(String url, ImageView into, com.bumptech.glide.f.d<String, com.bumptech.glide.load.resource.a.b_2> listener, com.bumptech.glide.load.c.b.d signature) {
        // The signature is applied before the url, unlike the other loads.
        i.b(context).a(signature).a(url).a(listener).a(R.anim.fade_in).a(k.HIGH).a(com.bumptech.glide.load.b.b_2.SOURCE).a(into);
    }

    public void downloadFile(String url, j<File> target) {
        // Only this method passes the url through Urls.resolveUrl; the others use it as given.
        i.b(context).a(Urls.resolveUrl(url)).a(target);
    }
}

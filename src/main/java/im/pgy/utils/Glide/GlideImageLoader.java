/*
 * Wraps Glide's request builder. from() binds a Context, and each load method starts a request
 * with Glide.with on that context, fades in with R.anim.fade_in and keeps the source data in the
 * disk cache (DiskCacheStrategy.SOURCE). The load methods differ in model type, sizing,
 * placeholders, priority and listener. downloadFile instead fetches the raw file into a Target,
 * and clearMemory empties Glide's memory cache for the same context.
 */
package im.pgy.utils.Glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.d.a.b.a.util.Urls;

import im.pgy.R;

import java.io.File;

public class GlideImageLoader {
    private Context context;

    /**
     * Instances come only from from(), and each call makes a new wrapper whose only state is the
     * context.
     */
    private GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader from(Context context) {
        return new GlideImageLoader(context);
    }

    public void clearMemory() {
        Glide.get(context).clearMemory();
    }

    public void loadUri(Uri uri, ImageView into, RequestListener<Uri, GlideDrawable> listener) {
        // centerCrop scales the image to fill the view and crops the overflow; the listener is
        // typed on the Uri model.
        Glide.with(context).load(uri).listener(listener).animate(R.anim.fade_in).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(into);
    }

    public void loadUrlWithPlaceholder(String url, ImageView into, int width, int height, int placeholder, int errorPlaceholder) {
        // asBitmap decodes a static bitmap, and override sets the decode size to width x height
        // instead of the view's size.
        Glide.with(context).load(url).asBitmap().override(width,height).animate(R.anim.fade_in).placeholder(placeholder).error(errorPlaceholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(into);
    }

    public void loadUrlWithListener(String url, ImageView into, int width, int height, int placeholder, int errorPlaceholder, RequestListener<String, GlideDrawable> listener) {
        // Only this method and loadUrlWithSignature request Priority.HIGH. loadUrlWithTransformation
        // uses Priority.LOW.
        Glide.with(context).load(url).error(errorPlaceholder).override(width, height).listener(listener).placeholder(placeholder).animate(R.anim.fade_in).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(into);
    }

    public void loadUrlWithTransformation(String url, ImageView into, int placeholder, int errorPlaceholder, BitmapTransformation dTransformation) {
        // The given transformation, such as CircleCropTransformation, runs on the decoded bitmap;
        // with no override, the size comes from the view.
        Glide.with(context).load(url).asBitmap().error(errorPlaceholder).placeholder(placeholder).transform(dTransformation).animate(R.anim.fade_in).priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(into);
    }

    public void loadUrlWithFallback(String url, ImageView into, Drawable errorDrawable, Drawable placeholderDrawable) {
        // This variant takes Drawables for the placeholder and error images rather than resource
        // ids.
        Glide.with(context).load(url).placeholder(placeholderDrawable).centerCrop().error(errorDrawable).animate(R.anim.fade_in).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(into);
    }

    public void loadUrl(String url, ImageView into, RequestListener<String, GlideDrawable> listener) {
        Glide.with(context).load(url).listener(listener).animate(R.anim.fade_in).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(into);
    }

    /**
     * The signature loader, such as a ProgressUrlLoader, stands in for the registered String
     * loader for this request only, so the url is fetched through it.
     */
    public void loadUrlWithSignature(String url, ImageView into, RequestListener<String, GlideDrawable> listener, StreamModelLoader<String> signature) {
        // The loader is applied before the url, unlike the other loads.
        Glide.with(context).using(signature).load(url).listener(listener).animate(R.anim.fade_in).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(into);
    }

    public void downloadFile(String url, Target<File> target) {
        // The url goes through Urls.resolveUrl first; downloadOnly stores the source data and
        // hands the target a File instead of a decoded image.
        Glide.with(context).load(Urls.resolveUrl(url)).downloadOnly(target);
    }
}

/*
 * Clips the view's image to a mask bitmap. The image is scaled onto a canvas the size of the mask,
 * and the mask is then drawn over it with DST_IN, so image pixels remain only where the mask is
 * opaque. readAttributes picks the mask resource during construction and marks the mask ready.
 * setImageDrawable masks new content only after setURL has given a non-empty URL; it first reuses
 * a cached masked bitmap for that URL and otherwise goes through loadAndApplyMask and applyMask.
 * The updating flag lets this class's own calls to the superclass setters pass through unmasked.
 */
package im.pgy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import im.pgy.R;
import im.pgy.components.recycling.RecyclingImageView;
import im.pgy.download.ImageCache2;
import im.pgy.download.ImageDownloadManager;

public class MaskImageView extends RecyclingImageView {

    private int maskResId = 0;
    public Bitmap maskBitmap = null;
    /**
     * True while this class sets the image itself. ImageView's setImageBitmap calls the overridden
     * setImageDrawable, which must hand the call straight to the superclass instead of masking it
     * again.
     */
    boolean updating = false;
    private String url;
    /**
     * Stays false while the superclass constructor runs, so any image set during that time is
     * shown without the mask.
     */
    private boolean maskReady = false;
    private boolean maskPending = false;
    private RuntimeException sourceError;

    public MaskImageView(final Context context, final AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public MaskImageView(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    Bitmap createMaskedBitmap(final Drawable img, final Bitmap mask, final int width, final int height) {

        // The result has the size of the mask, and the mask is drawn at 0,0 without scaling, so
        // the two cover exactly the same pixels.
        final Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas maskCanvas = new Canvas(ret);

        drawCenterCropped(maskCanvas, img, width, height);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        // DST_IN keeps the image already drawn on the canvas and multiplies its alpha by the
        // mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        maskCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        return ret;
    }

    private void onMaskBitmapChanged(Bitmap result) {}

    /**
     * Only called with a BitmapDrawable, because applyMask checks the type before masking.
     */
    private void drawCenterCropped(final Canvas canvas, final Drawable img, final int maskWidth, final int maskHeight) {

        final Bitmap bitmap = ((BitmapDrawable)img).getBitmap();
        if (bitmap != null) {
            Matrix m = new Matrix();
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            float scaleX = ((float)maskWidth) / imageWidth;
            float scaleY = ((float)maskHeight) / imageHeight;

            final ImageView.ScaleType scaleType = getScaleType();
            switch (scaleType) {
                case CENTER_CROP:
                    // For a 100x100 mask and a 200x100 image, scaleX is 0.5 and scaleY is 1.0. The
                    // image shifts left by (200-100/1)/2 = 50 and both scales become 1, so the
                    // middle 100 px fill the mask.
                    if (scaleY > scaleX) {
                        m.postTranslate(-(imageWidth - maskWidth / scaleY) / 2, 0);
                        scaleX = scaleY;
                    } else {
                        m.postTranslate(0, -(imageHeight - maskHeight / scaleX) / 2);
                        scaleY = scaleX;
                    }
                    break;

                default:
                    break;
            }
            // The translation was added before the scale, so it is measured in image pixels. Scale
            // types other than CENTER_CROP stretch each axis separately to fit the mask.
            m.postScale(scaleX, scaleY);

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, m, paint);
        }
    }

    private void loadAndApplyMask(final Drawable img) {
        Bitmap mask;
        // The mask is decoded once and then kept in maskBitmap, so later calls skip both the cache
        // and the decoding.
        if (maskBitmap == null) {
            if (maskResId == 0)
                sourceError = new IllegalArgumentException("The content attribute is required and must refer to a valid image-mMaskSource.");

            if (sourceError != null) throw sourceError;
            // The cache key is built from the resource id, so every instance using the same mask
            // resource shares one decoded bitmap.
            String key = "maskRes" + maskResId;
            mask = ImageCache2.getInstance().getBitmap(key);
            if (mask == null) {
                mask = BitmapFactory.decodeResource(getResources(), maskResId);
                ImageCache2.getInstance().putBitmap(key, mask);
            }

            setMaskImageBitmap(mask);
        }
        applyMask(img, maskBitmap);
    }

    private void applyMask(final Drawable img, final Bitmap mask) {
        // If there is no image or no mask, nothing is shown or changed.
        if (img == null || mask == null) return;

        final int width = mask.getWidth();
        final int height = mask.getHeight();

        updating = true;

        // A plain bitmap is replaced by its masked copy. Each bitmap layer of a
        // FilterTransitionDrawable is masked in place and a MaskLayerCallback is installed, while
        // any other drawable is shown unmasked.
        if (img instanceof BitmapDrawable) {
            super.setImageBitmap(createMaskedBitmap(img, mask, width, height));
        } else if (img instanceof FilterTransitionDrawable) {
            final FilterTransitionDrawable transition = (FilterTransitionDrawable)img;
            final int numLayers = transition.getNumberOfLayers();

            for (int i = 0; i < numLayers; i++) {
                final Drawable layer = transition.getDrawable(i);

                if (layer instanceof BitmapDrawable) {
                    final int layerId = transition.getId(i);
                    final Bitmap modified = createMaskedBitmap(layer, mask, width, height);
                    transition.setDrawableByLayerId(layerId, new BitmapDrawable(getResources(), modified));
                }
            }

            transition.setFilter(new MaskLayerCallback(this, mask, width, height));

            super.setImageDrawable(img);
        } else {
            super.setImageDrawable(img);
        }

        updating = false;
    }

    /**
     * Reads the XML attributes
     *
     * @param context
     *            The Context the View is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     */
    protected void readAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskImageView, 0, 0);
        maskResId = a.getResourceId(1, 0);
        if (maskResId == 0) {
            maskResId = R.drawable.bg_avatar_dotted;
        }
        a.recycle();

        // Masks any drawable the superclass has already set from XML. applyMask returns early when
        // there is none.
        loadAndApplyMask(getDrawable());
        maskReady = true;
    }

    /**
     *
     * @return The mask source bitmap
     */
    public Bitmap getMaskImageBitmap() {
        return maskBitmap;
    }

    /**
     * Sets the displayed drawable, applying the mask when a URL is set.
     */
    @Override
    public void setImageDrawable(final Drawable img) {
        // Null images, calls made during construction, this class's own updates and views with no
        // URL all bypass the masking.
        if (img == null || !maskReady || updating || com.d.a.b.a.util.StringUtils.isEmpty((CharSequence) url)) {
            super.setImageDrawable(img);

            return;
        }

        // First ask the cache for a bitmap with the URL mask applied
        final String cacheKey = ImageDownloadManager.getInstance().getMaskedCacheKey(url, this);
        Bitmap bitmap = ImageCache2.getInstance().getBitmap(cacheKey);
        if (bitmap != null) {
            // A cache hit is shown directly, with updating set so that the setImageBitmap call
            // comes back through this method unmasked.
            updating = true;

            if (maskPending) {
                onMaskBitmapChanged(bitmap);
            }

            super.setImageBitmap(bitmap);

            updating = false;
        } else if (img instanceof FilterTransitionDrawable) {
            updating = true;

            super.setImageDrawable(img);

            updating = false;
        } else {
            loadAndApplyMask(img);
        }
    }

    public void setImageMaskDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * Sets the displayed content from a resource id.
     */
    @Override
    public void setImageResource(final int resId) {
        // The superclass is set first so that getDrawable returns the new content. A resId of 0
        // only clears the image.
        super.setImageResource(resId);

        if (resId != 0 && maskReady) {
            loadAndApplyMask(getDrawable());
        }
    }

    /**
     * Sets the mask source bitmap content programatically
     */
    public void setMaskImageBitmap(final Bitmap bitmap) {
        // Only later applyMask calls use the new mask; the image already on screen is not redrawn.
        maskBitmap = bitmap;

        maskReady = true;
    }

    /**
     * Sets the mask source bitmap from a resource id
     */
    public void setMaskImageResid(final int resId) {
        // This cache key is the bare resource id, which differs from the key used in
        // loadAndApplyMask.
        Bitmap bitmap = ImageCache2.getInstance().getBitmap(String.valueOf(resId));
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            ImageCache2.getInstance().putBitmap(String.valueOf(resId), bitmap);
        }

        // If decoding gives null, the current mask is kept.
        if (bitmap != null) {
            setMaskImageBitmap(bitmap);
        }
    }

    /**
     * Set the URL associated with this view, if any
     */
    public void setURL(final String url) {
        // Stored only; it takes effect at the next setImageDrawable, whose masking and cache
        // lookup depend on it.
        this.url = url;
    }
}

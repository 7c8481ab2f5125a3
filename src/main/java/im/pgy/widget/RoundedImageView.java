/*
 * Shows an image through a RoundedDrawable that applies the view's corner radius, border width,
 * border colour, oval flag and scale type. The constructor reads the styled attributes and derives
 * size bounds from the screen, then pushes the settings onto the mask and background drawables. A
 * bitmap reaches the screen through setBitmapOrClear, then setImageBitmapFromThread, then
 * setMaskImageBitmap, which wraps it in a fresh RoundedDrawable and applies the settings before
 * ImageView receives it. A background goes through setBackgroundDrawable, which wraps it as well.
 * While showDestruct is set, onDraw paints a centred overlay bitmap and keeps scheduling redraws.
 */
package im.pgy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import im.pgy.R;
import im.pgy.components.recycling.RecyclingImageView;
import im.pgy.download.ImageDownloadManager;
import im.pgy.download.MediaType;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.ImageUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.utils.imaging.BitmapScaler;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.runtime.BitmapUtils;
import com.lanvevo.android.runtime.MainThreadPoster;

public class RoundedImageView extends RecyclingImageView {
    /**
     * Indexed by the integer scale-type attribute read in the constructor, so the order must match
     * that attribute's values; for example, a value of 6 selects CENTER_CROP.
     */
    private static final ScaleType[] scaleTypes = new ScaleType[]{ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};
    private Drawable backgroundDrawable;
    private boolean borderAlwaysOn = false;
    /**
     * The constructor assigns this default again when the border colour attribute is absent.
     */
    private ColorStateList borderColor = ColorStateList.valueOf(-16777216);
    private int borderWidth = 0;
    private boolean canLoad = true;
    private boolean autoLoad = false;
    private int cornerRadius = 0;
    private String downloadUrl;
    private Bitmap destructBitmap;
    private Bitmap imagePreView;
    private boolean isDestruct;
    private boolean isGif;
    private boolean isMap;
    private boolean isVideo;
    private String localPath;
    /**
     * The rounded drawable currently shown as the image; it is replaced on each new bitmap and set
     * to null when setBitmapOrClear gets a null bitmap.
     */
    private RoundedDrawable maskDrawable;
    private int maxHeight;
    private int maxImageHeight;
    private int maxImageWidth;
    private int maxWidth;
    private int minHeight;
    private int minWidth;
    private Context context;
    private boolean oval = false;
    private String previewPhotoString;
    /**
     * Stays null until setScaleType runs, which happens only when the layout supplies a scale-type
     * attribute or a caller sets one.
     */
    private ScaleType scaleType;
    private boolean showDestruct = false;
    private ImageKind type = ImageKind.GENERAL;

    /**
     * Delegates with a default style of 0, so all attribute handling happens in the three-argument
     * constructor.
     */
    public RoundedImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        this.context = context;
    }

    public RoundedImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.RoundedImageView, i, 0);
        // A missing attribute yields -1, which leaves the scale type untouched.
        i = obtainStyledAttributes.getInt(0, -1);
        if (i >= 0) {
            setScaleType(scaleTypes[i]);
        }
        // A missing radius or width yields -1; both are clamped to 0 below, so negative XML values
        // also become 0.
        this.cornerRadius = obtainStyledAttributes.getDimensionPixelSize(1, -1);
        this.borderWidth = obtainStyledAttributes.getDimensionPixelSize(2, -1);
        if (this.cornerRadius < 0) {
            this.cornerRadius = 0;
        }
        if (this.borderWidth < 0) {
            this.borderWidth = 0;
        }
        // getColorStateList returns null when the attribute is not set, hence the fallback.
        this.borderColor = obtainStyledAttributes.getColorStateList(3);
        if (this.borderColor == null) {
            this.borderColor = ColorStateList.valueOf(-16777216);
        }
        this.borderAlwaysOn = obtainStyledAttributes.getBoolean(4, false);
        this.oval = obtainStyledAttributes.getBoolean(5, false);
        // The minimum is a quarter of the screen width; on a 1080 px wide screen it is 270 px, and
        // the minimum height is set to the same value.
        this.minWidth = (int) (((double) CommonFunc.getScreenWidth()) * 0.25d);
        this.minHeight = this.minWidth;
        this.maxWidth = ImageUtils.getWidth45Percent();
        this.maxHeight = ImageUtils.getHeight45Percent();
        this.maxImageWidth = (int) context.getResources().getDimension(R.dimen.activity_personalchat_image_max_width);
        this.maxImageHeight = (int) context.getResources().getDimension(R.dimen.activity_personalchat_image_max_height);
        // A background set while the superclass constructor ran was rounded before these attribute
        // values were known, so both drawables are brought up to date here.
        updateMask();
        updateBackground();
        obtainStyledAttributes.recycle();
    }

    /**
     * Pushes the current rounding settings onto a RoundedDrawable, or onto every layer of a
     * LayerDrawable by recursion, so nested layers are covered too; null and other drawable types
     * are left unchanged.
     */
    private void applyRounding(Drawable drawable, boolean isBackground) {
        int i = 0;
        if (drawable == null) {
            return;
        }
        // Example: with cornerRadius 8 and borderWidth 2, the image drawable gets radius 8 and
        // border 2, while a background gets 0 and 0 unless borderAlwaysOn is true.
        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable).setScaleType(this.scaleType).setCornerRadius((isBackground && !this.borderAlwaysOn) ? 0.0F : this.cornerRadius).setBorderWidth((isBackground && !this.borderAlwaysOn) ? 0 : this.borderWidth).setBorderColor(this.borderColor).setOval(this.oval);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            while (i < numberOfLayers) {
                applyRounding(layerDrawable.getDrawable(i), isBackground);
                i++;
            }
        }
    }

    private void updateMask() {
        applyRounding(this.maskDrawable, false);
    }

    private void updateBackground() {
        applyRounding(this.backgroundDrawable, true);
    }

    @SuppressLint({"NewApi"})
    private void invalidateView() {
        // postInvalidateOnAnimation exists from API 16 and schedules the redraw for the next
        // animation frame; older versions fall back to invalidate.
        if (Build.VERSION.SDK_INT >= 16) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }

    /**
     * The drawable may only be swapped on the main thread; from any other thread, the view and
     * bitmap are handed to MainThreadPoster.post as a BitmapSetTask.
     */
    private void setImageBitmapFromThread(Bitmap bitmap) {
        if (MainThreadPoster.isMainThread()) {
            setMaskImageBitmap(bitmap);
        } else {
            MainThreadPoster.post(new BitmapSetTask(this, bitmap));
        }
    }

    /**
     * Hides the given view through ViewUtils; a null view is ignored.
     */
    private void setProgressVisibility(View view) {
        if (view != null) {
            ViewUtils.hideViews(new View[]{view});
        }
    }

    /**
     * When imageUrl matches downloadUrl ignoring case and a local path is known, the supplied
     * bitmap is discarded in favour of one decoded from localPath and passed through BitmapScaler
     * with arguments 5 and false.
     */
    public void setBitmapOrLocal(Bitmap bitmap, String imageUrl) {
        if (StringUtils.equalsIgnoreCaseNullSafe2(imageUrl, this.downloadUrl) && !StringUtils.isEmpty((CharSequence) this.localPath)) {
            bitmap = BitmapScaler.scale(BitmapUtils.decodeHexBitmap(this.localPath), 5, false);
        }
        setBitmapOrClear(bitmap, "");
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    /**
     * A non-null bitmap goes through the thread-aware setter; a null bitmap clears the image
     * directly on the calling thread.
     */
    public void setBitmapOrClear(Bitmap bitmap, String url) {
        if (bitmap != null) {
            setImageBitmapFromThread(bitmap);
        } else {
            // With maskDrawable null, getSourceBitmap returns null until a new bitmap is set.
            this.maskDrawable = null;
            super.setImageDrawable(this.maskDrawable);
        }
    }

    public boolean isDestruct() {
        return this.isDestruct;
    }

    public void resetState() {
    }

    public void showDestruct() {
        // The media-type tag is compared by reference to MediaType.IMAGE, so any other tag value
        // leaves the overlay off; the cached drawable must be a BitmapDrawable for the cast to
        // succeed.
        if (getTag(R.id.roundedimageview_media_type) == MediaType.IMAGE) {
            this.destructBitmap = ((BitmapDrawable) ViewUtils.getCachedDrawable(R.drawable.image_destruct)).getBitmap();
            // No redraw is requested here, so the overlay first appears at the next draw.
            this.showDestruct = true;
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forces a redraw after each drawable state change, such as pressed or focused.
        invalidate();
    }

    public void hideDestruct() {
        // onDraw stops scheduling further frames once it sees this flag cleared.
        this.showDestruct = false;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public Bitmap getImagePreView() {
        return this.imagePreView;
    }

    public String getPreviewPhotoString() {
        return this.previewPhotoString;
    }

    @Override
    public ScaleType getScaleType() {
        return this.scaleType;
    }

    public Bitmap getSourceBitmap() {
        return this.maskDrawable == null ? null : this.maskDrawable.getBitmap();
    }

    public ImageKind getType() {
        return this.type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw while the flag is set schedules another one, so the view redraws continuously
        // until hideDestruct is called, even if no overlay bitmap was loaded.
        if (this.showDestruct) {
            if (this.destructBitmap != null) {
                // The overlay is centred with integer division; in a 200x100 view, a 40x40 bitmap
                // is drawn at (80, 30).
                canvas.drawBitmap(this.destructBitmap, (float) ((getWidth() - this.destructBitmap.getWidth()) / 2), (float) ((getHeight() - this.destructBitmap.getHeight()) / 2), null);
            }
            invalidateView();
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public void setBackground(Drawable drawable) {
        // Routes the newer API through the override below, so both entry points wrap the drawable.
        setBackgroundDrawable(drawable);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable drawable) {
        // The wrapped drawable gets its rounding before the superclass installs it, so the first
        // frame is already rounded.
        this.backgroundDrawable = RoundedDrawable.fromDrawable(drawable);
        updateBackground();
        super.setBackgroundDrawable(this.backgroundDrawable);
    }

    public void setCornerRadius(int i) {
        // An unchanged radius does nothing; a new one is pushed onto both the current image
        // drawable and the background.
        if (this.cornerRadius != i) {
            this.cornerRadius = i;
            updateMask();
            updateBackground();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The cache key is derived from the current downloadUrl through ImageDownloadManager.
        setBitmapOrClear(bitmap, ImageDownloadManager.getInstance().getCacheKey(this.downloadUrl));
    }

    public void setImagePreView(Bitmap bitmap) {
        this.imagePreView = bitmap;
        invalidate();
    }

    @Override
    public void setImageResource(int i) {
        // Bitmap resources go through setMaskImageBitmap so they get rounded; other drawable kinds
        // use ImageView's normal path; if no cached drawable is found, the current image stays.
        Drawable cachedDrawable = ViewUtils.getCachedDrawable(i);
        if (cachedDrawable != null) {
            if (cachedDrawable instanceof BitmapDrawable) {
                setMaskImageBitmap(((BitmapDrawable) cachedDrawable).getBitmap());
            } else {
                super.setImageResource(i);
            }
        }
    }

    public void setIsDestruct(boolean isDestruct) {
        this.isDestruct = isDestruct;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setIsMap(boolean isMap) {
        this.isMap = isMap;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * A null bitmap keeps the current image; otherwise a new RoundedDrawable is built and
     * configured by updateMask before ImageView receives it, and this must run on the main thread.
     */
    public void setMaskImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.maskDrawable = new RoundedDrawable(bitmap);
            updateMask();
            super.setImageDrawable(this.maskDrawable);
        }
    }

    @Override
    public void setMaxHeight(int i) {
        // Stores the value in this view only; ImageView's own maximum is not passed on.
        this.maxHeight = i;
    }

    @Override
    public void setMaxWidth(int i) {
        this.maxWidth = i;
    }

    public void setMinHeight(int i) {
        this.minHeight = i;
    }

    public void setMinWidth(int i) {
        this.minWidth = i;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            // Null is rejected; setting the same type again is a no-op.
            throw new NullPointerException();
        } else if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            // The rounded drawables apply the scale type themselves, so the view just stretches them
            switch (scaleType) {
                case FIT_END:
                case CENTER:
                case FIT_START:
                case CENTER_INSIDE:
                case CENTER_CROP:
                case FIT_CENTER:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                // MATRIX is the only remaining constant, so matrix scaling stays with ImageView
                // itself.
                default:
                    super.setScaleType(scaleType);
                    break;
            }
            // Both drawables receive the new scale type before the redraw.
            updateMask();
            updateBackground();
            invalidate();
        }
    }

    public void setType(ImageKind imageKind) {
        this.type = imageKind;
    }
}

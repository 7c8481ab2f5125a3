/*
 * An ImageView that paints itself through a RoundImageDrawer: either a loaded picture clipped to a
 * rounded rectangle, or the name's letters over a colored round background. Bitmaps set on the
 * view, whether directly, from a resource or inside a bitmap drawable, go into the drawer rather
 * than into ImageView's own image. loadImage fetches the URL through GlideImageLoader at the size
 * held in width and height. onDraw sizes the drawer to the view and draws it, using half the width
 * as the radius when none is set.
 */
package im.pgy.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.d.a.b.a.util.StringUtils;

import im.pgy.R;
import im.pgy.memory.TaskQueues;
import im.pgy.utils.Glide.GlideImageLoader;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.FilterTransitionDrawable;

public class CustomRoundImage extends ImageView {
    private String url;

    private int width;
    private int height;
    /**
     * -1 means unset; ensureRadius then uses half the view width.
     */
    private float radius = -1;
    int resourceId = 0;
    RoundImageDrawer drawer = new RoundImageDrawer();
    private boolean loaded = false;


    /**
     * Used for both sides when measuring reports zero.
     */
    private int defaultSize = 48;

    public CustomRoundImage(Context context) {
        super(context);
    }

    public CustomRoundImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void ensureRadius() {
        // Uses half the width once it is known, for example 96 → 48. While the width is still 0
        // this sets 0 and retries on the next call, and a zero radius makes the drawer drop its
        // bitmap paints.
        if (radius <= 0) {
            setRadius(getWidth() / 2);
        }
    }

    private void getCustomRoundImageWH() {
        // Measures with both sides unconstrained (mode 0, UNSPECIFIED) to get a natural size for
        // the image request.
        this.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        if (height == 0 || width == 0) {
            height = defaultSize;
            width = defaultSize;
        }
    }

    public void loadResourceBitmap() {
        // A set resourceId is decoded by a queued ResourceLoadTask, which hands the bitmap back
        // through a BitmapSetTask.
        if (this.resourceId != 0) {
            TaskQueues.post(new ResourceLoadTask(this));
        } else {
            drawer.setBitmap(null);
        }
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray round_style = context.obtainStyledAttributes(attrs, R.styleable.MaskImageView, 0, 0);
        TypedArray maskview_round_radius = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRoundImage, 0, 0);
        // Index 1 of the CustomRoundImage styleable is read as the radius, and the requested width
        // and height are twice it, for example 24 → 48.
        setRadius((int) maskview_round_radius.getDimensionPixelSize(1, 0));
        this.height = (int) maskview_round_radius.getDimensionPixelSize(1, 0) * 2;
        this.width = (int) maskview_round_radius.getDimensionPixelSize(1, 0) * 2;
        loadResourceBitmap();
        round_style.recycle();
        maskview_round_radius.recycle();
    }

    public void setNameColor(String name, int words) {
        setNameGradient(name, words, -1);
    }

    public void setNameGradient(String name, int words, int gradientColor) {
        setNameGradientStyle(name, words, gradientColor, -1);
    }

    public void setNameGradientStyle(String name, int words, int gradientColor, int textColor) {
        // An empty name falls back to "Default", which comes back through here with -1 for both
        // colors.
        if (StringUtils.isEmpty(name)) {
            setName("Default");
            return;
        }
        // A name equal to the current text, ignoring case, is skipped, so its letter count and
        // colors are not updated either.
        if (!StringUtils.equalsIgnoreCaseNullSafe2(name, drawer.getText())) {
            drawer.setMaxChars(words);
            drawer.setText(name, gradientColor, textColor);
            invalidate();
        }
    }

    public void setStyleStroke(boolean stroke) {
        if (drawer != null) {
            drawer.setStroke(stroke);
        }
    }

    public void loadImage(String url, int backgroundRes) {
        setURL(url);
        if (!StringUtils.isEmpty(url)) {
            // The size is computed once and reused for later loads.
            if (width == 0 || height == 0) {
                getCustomRoundImageWH();
            }

            GlideImageLoader.from(getContext().getApplicationContext()).loadUrlWithPlaceholder(url, this, width, height, backgroundRes, backgroundRes);
        } else {
            // Without a URL the picture is cleared, so the drawer falls back to the name letters.
            drawer.setBitmap(null);
            invalidate();
        }
    }

    /**
     * A user's avatar: the name's first character until the picture at url (placeholder
     * backgroundRes) has loaded.
     */
    public void setAvatar(String url, int backgroundRes, String name) {
        setName(name);
        loadImage(url, backgroundRes);
    }

    public Bitmap getImageBitmap() {
        return this.drawer.getBitmap();
    }

    public String getName() {
        return drawer != null ? drawer.getText() : "";
    }

    public String getURL() {
        return this.url;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ensureRadius();
        this.drawer.setBounds(0, 0, getWidth(), getHeight());
        this.drawer.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureRadius();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            this.setIsLoaded(true);
            // Rebuilding the shader is skipped when the same bitmap is set again.
            if (this.drawer.getBitmap() != bm) {
                this.drawer.setBitmap(bm);
            }
        } else {
            this.drawer.setBitmap(null);
        }
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Other drawable types leave the drawer's current picture unchanged.
        if (drawable instanceof BitmapDrawable) {
            this.drawer.setBitmap(((BitmapDrawable) drawable).getBitmap());
        } else if ((drawable instanceof FilterTransitionDrawable) && (drawable.getCurrent() instanceof BitmapDrawable)) {
            this.drawer.setBitmap(((BitmapDrawable) drawable.getCurrent()).getBitmap());
        }
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap bitmap = ViewUtils.decodeBitmapResource(resId);
        // A resource that fails to decode leaves the current picture in place.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    public void setIsLoaded(boolean isLoaded) {
        this.loaded = isLoaded;
    }

    public void setName(String name) {
        setNameColor(name, 1);
    }

    public void setRadius(float radius) {
        // The drawer takes the radius truncated to an int.
        this.radius = radius;
        this.drawer.setRadius((int) this.radius);
    }

    public void setURL(String url) {
        this.url = url;
    }
}

/*
 * A text view that draws its own rounded badge background, sized from its text size and shaped
 * around its current text. The constructor reads the custom attributes and the declared layout
 * width and height, then builds the background once and sets `initialized`. After that, `setText`,
 * `setBackgroundColor` and `setBorderColor` each rebuild the background through
 * `updateBackground`, so the shape follows the digit count. The two `setTextNumber` methods format
 * a count with `BadgeFormatter` and feed it through the same `setText` path.
 */
package im.pgy.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.utils.BadgeFormatter;
import im.pgy.utils.ViewUtils;

import java.lang.reflect.Field;

public class ActivityNumberTextView extends TextView {

    /**
     * `Color.WHITE` is the int -1, so this default matches the `== -1` test in `updateBackground`,
     * which then takes the color from the view's existing `ColorDrawable` background.
     */
    private int backgroundColorValue = Color.WHITE;

    private int borderColorValue = Color.WHITE;

    /**
     * Stays -1 unless `readAttributes` can read `layout_width` as a dimension; any value of 0 or
     * less counts as "no fixed size" in `updateBackground`.
     */
    private int layoutWidthValue = -1;

    private int layoutHeightValue = -1;

    private boolean gradientEnabled = false;

    /**
     * Once set, this error is thrown on this and every later rebuild, even if the text size
     * changes afterwards.
     */
    private RuntimeException mTextSizeError;

    /**
     * Guards the overridden setters, because `TextView`'s constructor can call `setText` and
     * `setBackgroundColor` before the attributes have been read.
     */
    private boolean initialized = false;

    public ActivityNumberTextView(Context context) {
        this(context, null);
    }

    public ActivityNumberTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        // Runs before `initialized` is set, so this is the only rebuild that can happen during
        // construction.
        updateBackground();
        initialized = true;
    }

    @SuppressWarnings("ResourceType")
    private int getColorFromState(ColorDrawable bgDrawable) {
        int defaultColor = Color.TRANSPARENT;
        try {
            final Field field = bgDrawable.getClass().getDeclaredField(
                    "mState"
            );
            field.setAccessible(true);
            Object mState = field.get(bgDrawable);

            final Field f2 = mState.getClass().getDeclaredField("mUseColor");
            f2.setAccessible(true);
            defaultColor = f2.getInt(mState);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            //ignored
        }
        return defaultColor;
    }

    private void updateBackground() {
        // Example: with a text size of 36px and a density of 3.0, the radius below is 36 - 6 =
        // 30px.
        int size = (int) getTextSize();
        if (size == 0) {
            mTextSizeError = new IllegalArgumentException("The content attribute is required and must refer to a valid size-textSize.");
        }
        if (mTextSizeError != null) {
            throw mTextSizeError;
        }
        final Resources resources = getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        float radius = size - 2 * metrics.density;
        // Neither dimension is fixed, so the padding is adjusted to the text. A single glyph gets
        // horizontal padding equal to the text size minus the glyph's width: 36px text with a
        // 20px-wide digit gives 16px on each side. Two or more characters get a flat 3dp.
        if (layoutWidthValue <= 0 && layoutHeightValue <= 0) {
            int paddingX = size / 2;
            int defaultPaddingY = getPaddingTop();
            int defaultPaddingBottom = getPaddingBottom();

            String text = getText() != null ? getText().toString() : "";
            if (text.length() == 0) {
                // Empty text returns before a new background is set, so whatever background was
                // there before stays.
                return;
            } else if (text.length() < 2) {
                Paint paint = new Paint();
                paint.setTextSize(size);
                float textWidths[] = new float[1];
                paint.getTextWidths(text, textWidths);
                int realPadding = (int) (size - textWidths[0]);

                setPadding(realPadding, defaultPaddingY, realPadding, defaultPaddingBottom);
            } else {
                int newPadding = ViewUtils.dpToPx(3);
                setPadding(newPadding, defaultPaddingY, newPadding, defaultPaddingBottom);
            }
        } else {
            // With a fixed size, the radius comes from the height instead. For example, a height
            // of 60px at density 3.0 gives 60 - 12 = 48px.
            radius = layoutHeightValue - 2 * metrics.density * 2;
        }

        float[] r = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(r, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);

        // This branch only runs while the value is still -1 (white). Once a `ColorDrawable` color
        // has been copied here, it is never re-read from the background. A background of any other
        // drawable type leaves the paint white.
        if (backgroundColorValue == -1) {
            Drawable background = getBackground();


            if (background != null && background instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) background;
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                    backgroundColorValue = getDrawableColor(colorDrawable);
                } else {
                    backgroundColorValue = getColorFromState(colorDrawable);
                }
            }
        }

        drawable.getPaint().setColor(backgroundColorValue);
        if (gradientEnabled) {
            GradientDrawable gd = new GradientDrawable();

            gd.setBounds(ViewUtils.dpToPx(2), 0, ViewUtils.dpToPx(2), 0);
            gd.setColor(backgroundColorValue);
            gd.setCornerRadius(radius);
            // The stroke width is the density truncated to an int, so it is 3px at 3.0 and 1px at
            // 1.5.
            gd.setStroke((int) metrics.density, borderColorValue);

            setBackgroundDrawable(gd);

        } else {
            setBackgroundDrawable(drawable);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the styleable is read as the gradient flag and index 1 as the border color,
        // so these positions must match the order in the declared styleable.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ActivityNumberTextView);
        gradientEnabled = attributes.getBoolean(0, gradientEnabled);
        borderColorValue = attributes.getColor(1, borderColorValue);
        attributes.recycle();
        try {
            TypedArray aRadius = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width}, 0, 0);
            if (aRadius != null) {
                layoutWidthValue = (int) aRadius.getDimension(0, -1);
                aRadius.recycle();
            }
            TypedArray aRadius1 = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height}, 0, 0);
            if (aRadius1 != null) {
                layoutHeightValue = (int) aRadius1.getDimension(0, -1);
                aRadius1.recycle();
            }
        } catch (UnsupportedOperationException e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getDrawableColor(ColorDrawable drawable) {
        return drawable == null ? Color.TRANSPARENT : drawable.getColor();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The super call stores a plain `ColorDrawable` first, and the rebuild below then replaces
        // it with the rounded shape in the new color.
        super.setBackgroundColor(color);

        if (initialized) {
            backgroundColorValue = color;
            updateBackground();
        }
    }

    public void setBorderColor(int color) {
        borderColorValue = color;
        updateBackground();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        if (initialized) {
            updateBackground();
        }
    }

    public void setTextNumber(long number) {
        // Goes through the overridden `setText`, so the padding and corner shape are rebuilt for
        // the new digit count.
        setText(BadgeFormatter.formatBadgeUpTo999(number));
    }

    public void setTextNumberInChatRoom(long number) {
        setText(BadgeFormatter.formatBadgeUpTo99(number));
    }
}

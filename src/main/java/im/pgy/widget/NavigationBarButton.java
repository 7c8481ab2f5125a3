/*
 * A FrameLayout stacks a centred icon ImageView and a white 16dp text view, and only one of them
 * is visible at a time. The constructor picks the type from the icon resource, then loads the icon
 * and sets the visibility. setType later switches what is shown, while the category always
 * reflects the constructor's resource.
 */
package im.pgy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A button of the navigation bar: an icon (the background image) or a text. The bar calls
 * setupBackground and setupContent when it places the button.
 */
public class NavigationBarButton extends FrameLayout {

    /**
     * What the button shows now; setType switches it.
     */
    public enum ButtonType {
        image, text
    }

    /**
     * What the button was made with: an icon resource, or none.
     */
    public enum ButtonCategory {
        image, text
    }

    private final ImageView bgImageView;
    private final TextView textView;
    private final int drawableResId;
    private ButtonType type;

    public NavigationBarButton(Context context, int drawableResId) {
        super(context);
        this.drawableResId = drawableResId;
        // 0 is not a valid resource id, so it means there is no icon.
        this.type = drawableResId != 0 ? ButtonType.image : ButtonType.text;

        bgImageView = new ImageView(context);
        // CENTER draws the icon at its own size without scaling, which is the size
        // getBackgroundHeight reports.
        bgImageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(bgImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // 12dp of side padding turned into pixels with the display density, e.g. 36 px at density
        // 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // Clickable so that a tap anywhere on the frame counts as a press of the button.
        setClickable(true);
        setupBackground();
        setupContent();
    }

    public void setType(ButtonType type) {
        this.type = type;
        setupContent();
    }

    public ButtonCategory getNavigationBarButtonCategory() {
        // Derived from the constructor's resource, so setType never changes it.
        return drawableResId != 0 ? ButtonCategory.image : ButtonCategory.text;
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getBgImageView() {
        return bgImageView;
    }

    /**
     * The view the bar places: the button itself.
     */
    public View getButtonRoot() {
        return this;
    }

    /**
     * Shows the icon for the image type and the text for the text type.
     */
    public void setupContent() {
        bgImageView.setVisibility(type == ButtonType.image ? View.VISIBLE : View.GONE);
        textView.setVisibility(type == ButtonType.text ? View.VISIBLE : View.GONE);
    }

    public void setupBackground() {
        // Without a resource the image view keeps no drawable, so getBackgroundHeight gives 0.
        if (drawableResId != 0) {
            bgImageView.setImageResource(drawableResId);
        }
    }

    /**
     * The icon's own height in pixels, 0 without an icon.
     */
    public int getBackgroundHeight() {
        Drawable drawable = bgImageView.getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }
}

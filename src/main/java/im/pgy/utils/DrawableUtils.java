/*
 * Builds drawables in code, sized from the shared context's display density.
 */
package im.pgy.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lanvevo.android.cache.ContextUtils;

/**
 * Drawables built in code.
 */
public class DrawableUtils {

    /**
     * The card behind a dialog: white with 8dp round corners.
     */
    public static Drawable createDialogBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFFFFFFF);
        // The 8dp radius is converted to pixels; at a density of 3 that is 24px.
        drawable.setCornerRadius(8 * ContextUtils.getSharedContext().getResources().getDisplayMetrics().density);
        return drawable;
    }
}

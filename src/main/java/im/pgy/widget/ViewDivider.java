/*
 * Fills this view's background with the current skin's divider colour, read from SkinManager once
 * at construction; the two-argument constructor delegates so both paths apply it.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import im.pgy.skin.SkinManager;

public class ViewDivider extends View {
    public ViewDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyThemeColor();
    }

    private void applyThemeColor() {
        setBackgroundColor(SkinManager.getInstance().getSkin().getDividerColor());
    }
}

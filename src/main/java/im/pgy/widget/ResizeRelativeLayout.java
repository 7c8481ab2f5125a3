/*
 * Adds nothing to RelativeLayout: each of the three constructors passes its arguments straight to
 * the superclass, so code and XML inflation create it exactly as they would a plain
 * RelativeLayout.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of activity_base. It resizes with the window (the soft keyboard shrinks it), as a
 * plain RelativeLayout does.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

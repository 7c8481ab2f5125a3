/*
 * A FrameLayout that reads one integer attribute, the spot count, from XML during construction and
 * exposes it through getSpotsCount().
 */
package im.pgy.dialogue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import im.pgy.R;

public class ProgressLayout extends FrameLayout {

    private int spotsCount;

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle, 0);
    }

    private void readAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        Resources.Theme theme = getContext().getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.Dialog, defStyle, defStyleRes);
        // Reads index 3 of the Dialog styleable array. If the attribute is set in neither the XML
        // nor the default style, the result is 5.
        spotsCount = a.getInt(3, 5);
        // recycle() hands the TypedArray back for reuse, so it must come after the last read.
        a.recycle();
    }
    
    public int getSpotsCount() {
        return spotsCount;
    }
}

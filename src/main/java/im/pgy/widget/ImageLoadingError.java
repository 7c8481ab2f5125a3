/*
 * Fills itself from the loading_error_image layout; each constructor inflates that layout directly
 * into this RelativeLayout, so the inflated views become its own children.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import im.pgy.R;

public class ImageLoadingError extends RelativeLayout {

    public ImageLoadingError(Context context) {

        super(context);
        inflateLayout(context);
    }

    public ImageLoadingError(Context context, AttributeSet attrs) {

        super(context, attrs);
        inflateLayout(context);
    }

    public ImageLoadingError(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Passing this as the root attaches the inflated hierarchy here.
        inflate(context, R.layout.loading_error_image, this);
    }
}

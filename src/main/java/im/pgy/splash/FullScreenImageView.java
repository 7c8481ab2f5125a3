/*
 * Shows one bitmap scaled to cover the screen at its own aspect ratio, centred, with the
 * overflowing side clipped by this container's bounds. setBitmap() computes the child size from
 * the screen size and stores it. onMeasure() measures the child at that size, and onLayout()
 * centres it using the stored imageWidth and imageHeight.
 */
package im.pgy.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.d.a.b.a.util.Logger;
import im.pgy.utils.CommonFunc;

public class FullScreenImageView extends ViewGroup {

    private View imageView;
    private int imageWidth;
    private int imageHeight;

    public FullScreenImageView(Context context) {
        super(context);
    }

    public FullScreenImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBitmap(final Bitmap bitmap) {
        try {
            // SplashAdapter passes null from onStop(); the child is removed and nothing else
            // changes.
            if (null == bitmap) {
                removeAllViews();
                return;
            }
            imageView = new View(getContext());
            BitmapDrawable bmd = new BitmapDrawable(bitmap);
            imageView.setBackgroundDrawable(bmd);

            int width = CommonFunc.getScreenWidth();
            int height = CommonFunc.getScreenHeight();
            // Example on a 1080x1920 screen (0.5625): a 1000x1000 bitmap has ratio 1, which is
            // more than 0.5625, so the child becomes 1920x1920. A 720x1280 bitmap has the same
            // ratio as the screen and gives 1080x1920.
            double ratio = bitmap.getWidth() / ((double) bitmap.getHeight());
            imageWidth = width;
            imageHeight = height;
            // scale to cover the screen while keeping the bitmap's aspect ratio
            if (width / ((double) height) >= ratio) {
                imageWidth = width;
                imageHeight = (int) (width / ratio);
            } else {
                imageHeight = height;
                imageWidth = (int) (height * ratio);
            }
            addView(imageView, imageWidth, imageHeight);
        } catch (Exception e) {
            // Any failure while building the child is logged and swallowed, so the fragment keeps
            // running without the image.
            Logger.logException(e);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (null != imageView) {
                // The offset is negative on the overflowing side. In the 1920x1920 example left is
                // (1080 - 1920) / 2 = -420, which centres the image horizontally.
                int left = (width - imageWidth) / 2;
                int top = (height - imageHeight) / 2;
                imageView.layout(left, top, left + imageWidth, top + imageHeight);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured from the fixed pixel size given to addView(), and the container
        // takes the size its parent offers.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

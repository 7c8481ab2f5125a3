/*
 * Lays out a full-size container with a centered content box and a bottom band that holds a logo
 * on the left and an ad image on the right. onMeasure measures every child first so onLayout can
 * read the ad image's measured size. The band and logo sizes come from their layout params. Any
 * exception during layout is logged rather than thrown.
 */
package im.pgy.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.d.a.b.a.util.Logger;

import im.pgy.R;

public class StartupAdView extends ViewGroup {
    private View centerView;
    private View bottomView;
    private View logoView;
    private ImageView adImageView;
    private int contentWidth;
    private int contentHeight;

    public StartupAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartupAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (centerView != null) {
                // Centers a contentWidth x contentHeight box: with width 1080 and contentWidth 600
                // it spans 240 to 840.
                centerView.layout((width - contentWidth) / 2,
                        (height - contentHeight) / 2,
                        (width - contentWidth) / 2 + contentWidth,
                        (height - contentHeight) / 2 + contentHeight);
            }

            if (bottomView != null) {
                // Band and logo sizes are read straight from LayoutParams, so they must be exact
                // pixel values; MATCH_PARENT and WRAP_CONTENT are negative constants.
                bottomView.layout(0, height - bottomView.getLayoutParams().height, width, height);
                int padding = (int) getContext().getResources().getDimension(R.dimen.liao_firsrt_ad_log_padding);
                // Vertically centers the logo in the band: height 1920, band 200 and logo 100 give
                // top 1920 - 100 - 50 = 1770.
                int logoTop = height - logoView.getLayoutParams().height - (bottomView.getLayoutParams().height - logoView.getLayoutParams().height) / 2;
                int logoWidth=logoView.getLayoutParams().width;
                logoView.layout(padding,
                        logoTop,
                        padding + logoWidth,
                        logoTop + logoView.getLayoutParams().height
                );
                int w = adImageView.getMeasuredWidth();
                int h = adImageView.getMeasuredHeight();

                // Room left for the ad after three paddings: left of the logo, between logo and
                // ad, and right of the ad.
                int adWidth = width - padding * 3 - logoWidth;
                int top = height - h - (bottomView.getLayoutParams().height - h) / 2;
                if (adWidth < w) {
                    // Shrinks the ad while keeping its aspect ratio: a measured 800x200 ad with
                    // 600 px available becomes 150 high, and is then re-centered in the band.
                    h = adWidth * adImageView.getMeasuredHeight() / adImageView.getMeasuredWidth();
                    top = height - h - (bottomView.getLayoutParams().height - h) / 2;
                    w = adWidth;
                }
                adImageView.layout(width - padding - w,
                        top,
                        width - padding,
                        top + h
                );
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

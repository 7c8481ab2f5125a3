/*
 * Caps this ScrollView's height at three fifths of the screen height minus 220 dp, recomputed on
 * every measure from the activity's display metrics. If anything in that lookup throws, such as a
 * context that is not an Activity, the parent's height spec is used unchanged.
 */
package im.pgy.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

import im.pgy.utils.ViewUtils;

public class VersionScrollView extends ScrollView {
    private Context context;

    public VersionScrollView(Context context) {
        super(context);

        setContext(context);
    }

    public VersionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContext(context);
    }

    public VersionScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The cast requires the view to be created with an Activity context; otherwise the
            // exception is caught below.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics metric = new DisplayMetrics();
            display.getMetrics(metric);
            int realHeight = metric.heightPixels;
            // height is capped at 3/5 of the screen minus 220dp
            int contentHeightCustom = realHeight * 3 / 5 - ViewUtils.dpToPx(220.0F);

            // The parent's height spec is replaced entirely; on a 1920 px tall screen at 3 px per
            // dp, the cap is 1152 - 660 = 492 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeightCustom, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

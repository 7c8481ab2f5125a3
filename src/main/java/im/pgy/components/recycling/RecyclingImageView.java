/*
 * An ImageView that adds a loadSuccess flag, which other code sets through setLoadSuccess and
 * subclasses can read. The three constructors only pass their arguments to ImageView's matching
 * constructors, so inflation from XML works as it does for ImageView.
 */
package im.pgy.components.recycling;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
    
    // 记录上一次加载图片是否成功
    protected boolean loadSuccess = false;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadSuccess(boolean ls) {
        loadSuccess = ls;
    }
}

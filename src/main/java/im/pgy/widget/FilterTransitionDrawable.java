/*
 * TransitionDrawable that passes each drawable given to setDrawableByLayerId through an optional
 * DrawableFilter before storing it; layers handed to the constructor are stored unfiltered.
 */
package im.pgy.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * 可过滤Drawable的TransitionDrawable
 */
public class FilterTransitionDrawable extends TransitionDrawable {
    /**
     * Assigned after construction, so it only affects later layer replacements.
     */
    protected DrawableFilter filter;

    public FilterTransitionDrawable(Drawable[] layers) {
        super(layers);
    }

    /**
     * 设置Drawable显示时滤镜
     * @param filter
     */
    public void setFilter(DrawableFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        if (filter != null) {
            drawable = filter.apply(drawable);
        }
        return super.setDrawableByLayerId(id, drawable);
    }

    /**
     * Drawable过滤器，可以对待显示的Drawable作相应处理之后再显示
     */
    public interface DrawableFilter {
        public Drawable apply(Drawable drawable);
    }
}

/*
 * Supplies ViewPager pages by asking a PageSource for each position's view, adding it to the
 * container when a page is created and removing it when the page is destroyed. The view itself is
 * the page key, so isViewFromObject is a plain identity check. getItemPosition answers
 * POSITION_NONE for every page, so after notifyDataSetChanged the pager drops and re-creates all
 * pages. No state is saved or restored.
 */
package im.pgy.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class ImageCirclePageAdapter extends PagerAdapter {

    private PageSource pageSource;
    private View currentView;

    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Without a source the count is 0, so the pager has no positions to create.
        if (this.pageSource == null) {
            return null;
        }

        view = this.pageSource.getPageView(position);

        container.addView(view);
        return view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return this.pageSource == null? 0: this.pageSource.getCount();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Remembers the primary page, which is the same view object that instantiateItem returned.
        this.currentView = (View)object;
    }

    public static interface PageSource {

        public int getCount();

        public View getPageView(int position);
    }
}

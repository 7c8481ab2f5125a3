/*
 * Presents a prebuilt list of grid views as ViewPager pages, where each page's key object is its
 * view.
 */
package im.pgy.widget.gridviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class GridViewPagerAdapter extends PagerAdapter {
    private List<GridView> pages;

    public GridViewPagerAdapter(Context context, List<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // A reused grid may still sit in a parent, and adding a view that already has one throws,
        // so it is detached first.
        if (this.pages.get(position).getParent() != null) {
            ((ViewGroup) this.pages.get(position).getParent()).removeView(this.pages.get(position));
        }
        ((ViewPager) container).addView(this.pages.get(position));
        return this.pages.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Reads the list live, so it tracks changes GridViewPager makes to the same list.
        return this.pages.size();
    }
}

/*
 * Spreads a flat item list over ViewPager pages, with one grid of rows × columns cells per page.
 * setGridViewPagerDataAdapter copies the list and grid size and calls updatePages. updatePages
 * slices the list, gets one ListAdapter per slice from the data adapter and installs a new pager
 * adapter over the shared list of grids. onMeasure gives the pager the height of its tallest grid.
 */
package im.pgy.widget.gridviewpager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import im.pgy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends ViewPager {
    private GridViewPagerAdapter pagerAdapter;
    private List items;
    private int rows;
    private int columns;

    private List<GridView> gridViews = new ArrayList<GridView>();
    GridViewPagerDataAdapter dataAdapter;

    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 更新Page时请调用这个方法.
     */
    public void updatePages() {
        // Requires rows and columns above zero and items already set. For example, 10 items at 2 ×
        // 4 give 8 per page and 1 + 1 = 2 pages.
        int itemsPerPage = rows * columns;
        int pages = items.size() / itemsPerPage + (items.size() % itemsPerPage == 0 ? 0 : 1);

        // Surplus grids are dropped from the end; the rest are kept and refilled below.
        if (gridViews.size() > pages) {
            for (int i = gridViews.size() - 1; i >= pages; i--) {
                gridViews.remove(i);
            }
        }

        for (int i = 0; i < pages; i++) {
            //如果上面已经移除一部分页了，为了满足pages的个数就需要重用.
            WrapContentGridView gridView = i < gridViews.size() ? (WrapContentGridView) gridViews.get(i) : null;
            if (gridView == null) {
                gridView = new WrapContentGridView(this.getContext());
                gridView.setGravity(Gravity.CENTER);
                gridView.setVerticalSpacing(ViewUtils.dpToPx(23.0F));
                gridView.setClickable(true);
                gridView.setFocusable(true);
                gridView.setSelector(new ColorDrawable(0));
                gridViews.add(gridView);
            }
            gridView.setNumColumns(this.columns);

            int min = Math.min((i + 1) * itemsPerPage, items.size());
            ListAdapter gridViewAdapter = dataAdapter.createPageAdapter(items.subList(i * itemsPerPage, min), i);
            gridView.setAdapter(gridViewAdapter);

            // Each rebuild creates a new listener that carries page i. A click's position counts
            // within the page, so with 8 per page, page 1 position 2 is item 10 of the full list.
            gridView.setOnItemClickListener(new GridItemClickListener(this, i));
        }
        pagerAdapter = new GridViewPagerAdapter(this.getContext(), gridViews);
        this.setAdapter(pagerAdapter);
    }

    public GridViewPagerDataAdapter getGridViewPagerDataAdapter() {
        return dataAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = 0;
        // Measures every grid, not just the visible one, so the pager height stays the same while
        // swiping; for example, grids of 200 and 150 with padding 10 and 10 give 220.
        for (int i2 = 0; this.gridViews != null && i2 < this.gridViews.size(); i2++) {
            View view = (View) this.gridViews.get(i2);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
            int measuredHeight = view.getMeasuredHeight();
            if (measuredHeight > i) {
                i = measuredHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                getPaddingBottom() + (i + getPaddingTop()), MeasureSpec.EXACTLY));
    }

    public void setGridViewPagerDataAdapter(GridViewPagerDataAdapter adapter) {
        this.dataAdapter = adapter;
        // An empty or null list stores the adapter but keeps the earlier items, grid size and
        // pages.
        if (adapter.items != null && adapter.items.size() != 0) {
            this.items = adapter.items;
            this.rows = adapter.rows;
            this.columns = adapter.columns;
            this.updatePages();
        }

    }
}

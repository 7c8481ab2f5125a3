/*
 * Supplies the pager's items and grid size, builds the cell adapter for each page's slice and
 * receives cell taps with the page index.
 */
package im.pgy.widget.gridviewpager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GridViewPagerDataAdapter<T> {
    /**
     * The pager keeps this list reference, so in-place changes show up on its next updatePages;
     * rows times columns gives the number of items per page.
     */
    public List items;
    public int rows;
    public int columns;

    public GridViewPagerDataAdapter(List<T> items, int rows, int columns) {
        this.items = items;
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * 创建Page时会调用这个方法.
     */
    public abstract BaseAdapter createPageAdapter(List<T> items, int page);

    /**
     * @param parent  {@link android.widget.AdapterView}
     * @param view    item的view
     */
    public abstract void onPageItemClick(AdapterView<?> parent, View view, int position, long id, int page);
}

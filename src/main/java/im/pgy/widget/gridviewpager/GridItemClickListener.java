/*
 * Forwards a grid cell tap to the pager's data adapter, tagged with the page index fixed at
 * construction.
 */
package im.pgy.widget.gridviewpager;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridViewPager pager;
    final int page;

    GridItemClickListener(GridViewPager pager, int page) {
        this.pager = pager;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.pager.dataAdapter.onPageItemClick(parent, view, position, id, page);
    }
}

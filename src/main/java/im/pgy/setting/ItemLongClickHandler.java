/*
 * Builds a fresh ItemClickHandler on the same adapter and holder for each press, so position and
 * listener are read at press time; returning true stops a tap from also firing.
 */
package im.pgy.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A long press on a blacklist row does what a tap does, and consumes the press.
 */
class ItemLongClickHandler implements View.OnLongClickListener {
    final BlackListActivity.BlackListAdapter adapter;
    final RecyclerView.ViewHolder holder;

    ItemLongClickHandler(BlackListActivity.BlackListAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        new ItemClickHandler(adapter, holder).onClick(view);
        return true;
    }
}

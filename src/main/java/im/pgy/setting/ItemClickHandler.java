/*
 * Click listener bound to one row holder; it turns the tapped row into its user id and hands that
 * to the adapter's listener.
 */
package im.pgy.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A tap on a blacklist row offers to take that user off the blacklist. The position is read at
 * click time, so a row that moved since binding still names the right user.
 */
class ItemClickHandler implements View.OnClickListener {
    final BlackListActivity.BlackListAdapter adapter;
    final RecyclerView.ViewHolder holder;

    ItemClickHandler(BlackListActivity.BlackListAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition is -1 while the row is being removed or laid out, and the list may
        // have shrunk, so the click is dropped unless the position indexes a present item; a
        // missing listener drops it too.
        if (adapter.listener != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.listener.showCancelDialog(adapter.items.get(position).getUserId());
        }
    }
}

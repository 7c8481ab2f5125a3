/*
 * Holds the list it belongs to and calls its updateEmptyState on a full change, an insert or a
 * removal. Range changes and moves are not handled here because they keep the item count.
 */
package im.pgy.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Any change of the adapter's items shows or hides the list's empty view.
 */
class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    final CommonRecyclerView recyclerView;

    EmptyViewObserver(CommonRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }
}

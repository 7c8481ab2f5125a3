/*
 * Bound to one HorizontalListView. onChanged sets its needsReset flag under the list's lock and
 * asks for a new layout; onInvalidated calls reset at once and only redraws.
 */
package im.pgy.widget;

import android.database.DataSetObserver;

/**
 * Changed data is refilled at the present scroll offset; invalidated data starts the list over.
 */
class MyDataSetObserver extends DataSetObserver {
    final HorizontalListView owner;

    MyDataSetObserver(HorizontalListView listView) {
        this.owner = listView;
    }

    @Override
    public void onChanged() {
        synchronized (this.owner) {
            this.owner.needsReset = true;
        }
        this.owner.invalidate();
        this.owner.requestLayout();
    }

    @Override
    public void onInvalidated() {
        this.owner.reset();
        this.owner.invalidate();
    }
}

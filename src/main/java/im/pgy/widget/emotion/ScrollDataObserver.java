/*
 * Keeps the strip's views in step with its adapter by rebuilding them on either kind of
 * notification.
 */
package im.pgy.widget.emotion;

import android.database.DataSetObserver;

/**
 * Rebuilds the strip's views whenever its adapter's data changes or is invalidated.
 */
class ScrollDataObserver extends DataSetObserver {

	final ChatBottomHorizontalScrollView view;

	ScrollDataObserver(ChatBottomHorizontalScrollView view) {
		this.view = view;
	}

	@Override
	public void onChanged() {
		view.refreshViews();
	}

	@Override
	public void onInvalidated() {
		// Invalidation is handled the same way as a change: the views are rebuilt from the
		// adapter.
		view.refreshViews();
	}
}

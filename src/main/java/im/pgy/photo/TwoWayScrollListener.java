/*
 * Scroll listener for the album grid that keeps the album activity but does nothing in either
 * callback, so scrolling causes no loading or state change.
 */
package im.pgy.photo;

import im.pgy.components.multiselectalbum.TwoWayAbsListView;

class TwoWayScrollListener implements TwoWayAbsListView.OnScrollListener {
    final MultiSelectAlbumActivity activity;

    TwoWayScrollListener(final MultiSelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(TwoWayAbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

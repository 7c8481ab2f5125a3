/*
 * The callbacks a MaterialRefreshLayout makes; only onRefresh must be written, and the others do
 * nothing unless overridden.
 */
package im.pgy.widget.materialrefresh;

/**
 * Hears a MaterialRefreshLayout: a pull down past the top asks for a refresh, a pull up past the
 * end asks for more.
 */
public interface MaterialRefreshListener {
    /**
     * Called when a qualifying down pull is released; the header spinner stays up until
     * finishRefresh or finishRefreshing.
     */
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /**
     * The layout asks for more here; listeners that name it onRefreshLoadMore get it there.
     */
    default void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        onRefreshLoadMore(materialRefreshLayout);
    }

    /**
     * Empty by default, so a listener overriding neither load method ignores the request while the
     * footer spinner stays up until finishLoadMore.
     */
    default void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    /**
     * After the layout finished a refresh or a load; nothing by default.
     */
    default void onLoadComplete() {
    }
}

/*
 * Runnable that takes one row out of the blacklist and reports just that removal to the adapter.
 */
package im.pgy.setting;

/**
 * Drops the row at index, a user just taken off the blacklist, and shows the empty view when it
 * was the last one.
 */
class ItemUpdateTask implements Runnable {
    final BlackListActivity activity;
    final int index;

    ItemUpdateTask(BlackListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        // Skipped when the screen is gone or the list has shrunk below index since the row was
        // found, so remove never goes out of range.
        if (activity.isActivityDestroyed() || index >= activity.blacklist.size()) {
            return;
        }
        activity.blacklist.remove(index);
        activity.adapter.notifyItemRemoved(index);
        activity.updateEmptyState();
    }
}

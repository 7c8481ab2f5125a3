/*
 * Background load that NotificationActivity.loadData posts to TaskQueues: it refreshes local
 * posts, may show cached notifications, then requests a page.
 */
package im.pgy.mainview.postnotify;

import com.google.common.base.Optional;

class LoadNotificationsTask implements Runnable {
    final NotificationActivity activity;
    final boolean fromCache;
    final Optional page;

    LoadNotificationsTask(NotificationActivity activity, boolean fromCache, Optional page) {
        this.activity = activity;
        this.fromCache = fromCache;
        this.page = page;
    }

    @Override
    public void run() {
        // Local posts must be set first, because loadFromCache posts the empty-list check that
        // counts them.
        activity.registerReceivers();
        activity.loadFromCache(fromCache);
        activity.requestNotifications(page);
    }
}

/*
 * Main-thread step of a reload: passes the activity's refreshed local posts to the adapter, then
 * shows the empty view when nothing is listed.
 */
package im.pgy.mainview.postnotify;

class AdapterRefreshTask implements Runnable {
    final NotificationReloadTask refreshTask;

    AdapterRefreshTask(NotificationReloadTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        refreshTask.reloader.adapter.setLocalPosts(refreshTask.reloader.localPosts);
        refreshTask.reloader.unregisterReceivers();
    }
}

/*
 * Reloads only local posts: empties and refetches the activity's list off the main thread, then
 * posts AdapterRefreshTask to update the adapter.
 */
package im.pgy.mainview.postnotify;

import com.lanvevo.android.runtime.MainThreadPoster;

class NotificationReloadTask implements Runnable {
    final NotificationActivity reloader;

    NotificationReloadTask(NotificationActivity reloader) {
        this.reloader = reloader;
    }

    @Override
    public void run() {
        reloader.localPosts.clear();
        reloader.registerReceivers();
        MainThreadPoster.post(new AdapterRefreshTask(this));
    }
}

/*
 * Runs a deferred task once connectivity is reported online, then unregisters the listener that
 * ImageDownloadManager stored for its URL.
 */
package im.pgy.download;

import com.lanvevo.android.runtime.NetworkUtils;

import im.pgy.service.NetworkChangeReceiver;

class NetworkRetryListener implements NetworkChangeReceiver.NetworkListener {

    final ImageDownloadManager owner;

    final Runnable task;

    final String url;

    NetworkRetryListener(ImageDownloadManager owner, Runnable task, String url) {
        this.owner = owner;
        this.task = task;
        this.url = url;
    }

    @Override
    public void onConnectivityChanged() {
        // Changes reported while still offline are ignored, and the listener stays registered.
        if (NetworkUtils.isOnline()) {
            task.run();
            if (owner.pendingListeners.containsKey(this.url)) {
                NetworkChangeReceiver.removeListener(owner.pendingListeners.remove(this.url));
            }
        }
    }
}

/*
 * Posts a ReloadEvent built with true on NotificationBus's post bus for its subscribers.
 */
package im.pgy.mainview;

import im.pgy.mainview.postnotify.NotificationBus;

/**
 * Bus广播
 *
 */

class PostNotifyRunnable implements Runnable {

    final MainActivity activity;

    PostNotifyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotificationBus.getPostBus().post(new NotificationBus.ReloadEvent(true));
    }
}

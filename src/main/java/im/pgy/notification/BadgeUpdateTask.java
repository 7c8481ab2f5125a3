/*
 * Runnable that broadcasts the launcher badge with the given count, so showNotification can do it
 * off the calling thread.
 */
package im.pgy.notification;

class BadgeUpdateTask implements Runnable {

    final NotificationHelper helper;
    final long time;

    BadgeUpdateTask(NotificationHelper helper, long time) {
        this.helper = helper;
        this.time = time;
    }

    @Override
    public void run() {
        helper.updateLauncherBadge(time);
    }
}

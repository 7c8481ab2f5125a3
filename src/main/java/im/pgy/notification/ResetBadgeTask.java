/*
 * Runnable that clears the launcher badge by broadcasting a count of zero; resetBadge queues it on
 * non-Sony devices.
 */
package im.pgy.notification;

class ResetBadgeTask implements Runnable {

    final NotificationHelper helper;

    ResetBadgeTask(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.updateLauncherBadge(0);
    }
}

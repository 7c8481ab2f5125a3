/*
 * Listener registered for the foreground status; its stop zeroes the notification throttle, so the
 * next showNotification cannot be dropped by it.
 */
package im.pgy.notification;

import com.d.a.b.a.util.ManagedStoppable;

class ResetTimeCallback implements ManagedStoppable {
    final NotificationHelper helper;
    ResetTimeCallback(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void stop() {
        helper.lastNotifyTime = 0;
    }
}

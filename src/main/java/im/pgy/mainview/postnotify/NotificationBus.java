/*
 * Holds two process-wide Guava EventBus instances, created by the holder class on first access,
 * and the two event types the notification screen subscribes to. Each event carries only a success
 * flag, and NotificationActivity ignores events whose flag is false.
 */
package im.pgy.mainview.postnotify;

import com.google.common.eventbus.EventBus;

public class NotificationBus {

    private static class BusHolder {
        public static final EventBus postBus = new EventBus();
        public static final EventBus noticeBus = new EventBus();
    }

    public static EventBus getPostBus() {
        return BusHolder.postBus;
    }

    public static EventBus getNoticeBus() {
        return BusHolder.noticeBus;
    }

    public static class ReloadEvent {
        private boolean success;

        public ReloadEvent(boolean success) {
            this.success = success;
        }

        public boolean getSuccess() {
            return success;
        }
    }

    public static class ClearEvent {
        private boolean success;

        public ClearEvent(boolean success) {
            this.success = success;
        }

        public boolean getSuccess() {
            return success;
        }
    }
}

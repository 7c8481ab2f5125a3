/*
 * Hands out one shared Guava EventBus, created lazily the first time getBus touches BusHolder.
 */
package im.pgy.photo.events;

import com.google.common.eventbus.EventBus;

public class EventBusProvider {

    public static EventBus getBus() {
        return BusHolder.bus;
    }


    /**
     * Class initialization of this holder creates exactly one bus on first access, without
     * explicit locking.
     */
    private static class BusHolder {
        private static final EventBus bus = new EventBus();
    }
}

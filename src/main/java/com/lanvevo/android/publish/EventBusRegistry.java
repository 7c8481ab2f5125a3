/*
 * Holds one process-wide Guava EventBus for profile changes: subscribers register with it, and
 * notifyChanged wraps the changed part in a ScreenOrientation and posts it to every registered
 * subscriber.
 */
package com.lanvevo.android.publish;

import com.google.common.eventbus.EventBus;

/**
 * The bus of profile changes: subscribers (methods marked @Subscribe) receive a ScreenOrientation
 * on the thread that reported the change.
 */
public class EventBusRegistry {
	private static final EventBusRegistry INSTANCE = new EventBusRegistry();

	/**
	 * An event posted here reaches only subscribers registered on this bus.
	 */
	private final EventBus bus = new EventBus("profile");

	public static EventBusRegistry getInstance() {
		return INSTANCE;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void notifyChanged(ScreenOrientation.Orientation type) {
		bus.post(new ScreenOrientation(type));
	}
}

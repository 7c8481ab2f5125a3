package com.lib.base.common.core.observer.event;

/**
 * A listener an EventHub dispatches to; its public methods are called by name (see ClientProxy).
 */
public interface EventListener {
}

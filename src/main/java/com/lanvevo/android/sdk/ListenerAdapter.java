package com.lanvevo.android.sdk;

import com.lib.base.common.core.observer.event.EventHub;
import com.lib.base.common.core.observer.event.Listenable;

/**
 * Adds no members of its own; it presents an EventHub as a Listenable.
 */
public class ListenerAdapter extends EventHub implements Listenable {
}

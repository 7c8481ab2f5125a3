/*
 * Its inherited getInstance returns the BroadcastSender singleton.
 */
package com.lanvevo.android.broadcast;

/**
 * BroadcastSender under the name callers import: getInstance() is the one in-process bus.
 */
public class BroadcastHub extends BroadcastSender {
	private BroadcastHub() {
	}
}

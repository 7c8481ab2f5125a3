/*
 * Wraps LocalBroadcastManager for the shared context behind one instance. Register, send and
 * unregister each have a second name that calls the first, so both names behave the same.
 */
package com.lanvevo.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvevo.android.cache.ContextUtils;

/**
 * The app's in-process broadcast bus: intents sent here reach only receivers registered here,
 * never other apps. Delivery is asynchronous, on the main thread.
 */
public class BroadcastSender {
	private static final BroadcastSender INSTANCE = new BroadcastSender();

	BroadcastSender() {
	}

	public static BroadcastSender getInstance() {
		return INSTANCE;
	}

	/**
	 * Looked up on every call; LocalBroadcastManager keeps one manager per process, so every call
	 * reaches the same receivers.
	 */
	private LocalBroadcastManager manager() {
		return LocalBroadcastManager.getInstance(ContextUtils.getSharedContext());
	}

	public void register(BroadcastReceiver receiver, IntentFilter filter) {
		manager().registerReceiver(receiver, filter);
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		register(receiver, filter);
	}

	public void unregister(BroadcastReceiver receiver) {
		manager().unregisterReceiver(receiver);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		unregister(receiver);
	}

	/**
	 * True when at least one registered receiver matched the intent.
	 */
	public boolean send(Intent intent) {
		return manager().sendBroadcast(intent);
	}

	public boolean sendBroadcast(Intent intent) {
		return send(intent);
	}
}

package com.lanvevo.android.concurrent;

/**
 * NamedExecutor under the name callers import.
 */
public class QueueExecutor extends NamedExecutor {
	public QueueExecutor(String name) {
		super(name);
	}
}

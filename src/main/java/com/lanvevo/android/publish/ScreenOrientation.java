/*
 * An immutable event that EventBusRegistry posts, naming which part of the profile changed.
 */
package com.lanvevo.android.publish;

/**
 * Tells subscribers which part of the user's profile changed.
 */
public class ScreenOrientation {
	public enum Orientation {
		/**
		 * These two are the only parts it can name.
		 */
		NICK_NAME, PORTRAIT
	}

	private final Orientation type;

	public ScreenOrientation(Orientation type) {
		this.type = type;
	}

	public Orientation getType() {
		return type;
	}
}

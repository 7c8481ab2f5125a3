package com.lanvevo.android.env;

/**
 * The server environment the app talks to; each has its own hosts (ConnectionInfo).
 */
public enum NetworkType {
	RELEASE, DEVELOPMENT, TEST;

	public String getValue() {
		return name();
	}

	/**
	 * Null when the text names no environment.
	 */
	public static NetworkType fromString(String value) {
		for (NetworkType type : values()) {
			if (type.name().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}
}

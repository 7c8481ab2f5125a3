package com.lanvevo.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the last version check said about a user: the server's "itu" flag, kept with the user's id.
 */
public class CheckVersionResult {
	private final long userId;
	private final boolean needLogout;

	public CheckVersionResult(long userId, boolean needLogout) {
		this.userId = userId;
		this.needLogout = needLogout;
	}

	public long getUserId() {
		return userId;
	}

	public boolean isNeedLogout() {
		return needLogout;
	}

	public String toJson() {
		try {
			return new JSONObject().put("uid", userId).put("itu", needLogout).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Null for null or unreadable text.
	 */
	public static CheckVersionResult parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(text);
			return new CheckVersionResult(json.getLong("uid"), json.optBoolean("itu"));
		} catch (JSONException e) {
			return null;
		}
	}
}

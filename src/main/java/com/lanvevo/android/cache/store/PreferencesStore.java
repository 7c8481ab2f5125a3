/*
 * Has one static step a screen runs as it closes, which only hides the keyboard through
 * KeyboardUtil.
 */
package com.lanvevo.android.cache.store;

import android.view.View;

import com.lanvevo.android.cache.net.KeyboardUtil;

public class PreferencesStore {

	/**
	 * Called as a screen closes: the soft keyboard shown for its content is put away first.
	 */
	public static void saveState(View contentView) {
		KeyboardUtil.hideKeyboard(contentView);
	}
}

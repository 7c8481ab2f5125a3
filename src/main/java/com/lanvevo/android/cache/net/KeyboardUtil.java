/*
 * Holds small view helpers: hiding the soft keyboard for a view's window and a connectivity check
 * that forwards to CacheFactory.NetworkState.
 */
package com.lanvevo.android.cache.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanvevo.android.cache.CacheFactory;

public class KeyboardUtil {

	/**
	 * Hides the soft keyboard shown for the view's window; a null view does nothing.
	 */
	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flags 0 hide the keyboard no matter how it was shown.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isNetworkConnected(Activity activity) {
		// Calls NetworkState.isConnected statically; PreferenceStore.connectivity exposes the same
		// check through an instance.
		return CacheFactory.NetworkState.isConnected(activity);
	}
}

/*
 * Connectivity checks through the ConnectivityManager obtained from the shared context.
 */
package com.lanvevo.android.runtime;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvevo.android.cache.ContextUtils;

public final class NetworkUtils {

	/**
	 * True only when an active network exists, reports connected and is in the CONNECTED state.
	 * Any exception yields false.
	 */
	public static boolean isOnline() {
		boolean result = false;
		try {
			ConnectivityManager cm = getConnectivityManager();

			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				result = ni.getState() == NetworkInfo.State.CONNECTED;
			}
		} catch (Exception exception) {
		}
		return result;
	}
	
	/**
	 * True when the active network's type is Wi-Fi, whatever its connection state. Unlike
	 * isOnline, exceptions propagate to the caller.
	 */
	public static boolean isWifi() {
		final ConnectivityManager cm = getConnectivityManager();
		final NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static Context getContext() {
		return ContextUtils.getSharedContext();
	}
}

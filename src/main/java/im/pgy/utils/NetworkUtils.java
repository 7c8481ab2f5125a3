/*
 * Singleton that reports whether any network is connected and can also hold an activity reference.
 * The instance lives in a nested holder class, so the JVM builds it once, on the first getInstance
 * call.
 */
package im.pgy.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	private Activity activity;

	private NetworkUtils() {

	}

	private static class InstanceHolder {
		private static final NetworkUtils instance = new NetworkUtils();
	}

	public static NetworkUtils getInstance() {
		return InstanceHolder.instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Uses the application context of the activity passed in, not the stored field. Returns true
	 * at the first non-null entry in CONNECTED state, and false when the manager is missing, the
	 * list is null or empty, or no entry is connected.
	 */
	public boolean isNetworkConnected(Activity activity) {
		boolean result = false;
		// get the connectivity_service manager
		ConnectivityManager con = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		// test for connection
		if (con == null) {
			result = false;
		} else {
			NetworkInfo[] infos = con.getAllNetworkInfo();
			if(infos == null || infos.length <= 0){
				result = false;
			} else {
				
				for(NetworkInfo info:infos){
					if(info == null){
						continue;
					}
					if(info.getState() == NetworkInfo.State.CONNECTED){
						return true;
					}
				}
			}

		}
		return result;
	}

}

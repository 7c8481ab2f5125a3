/*
 * Answers network questions for usage records through a single instance. Each call looks up
 * ConnectivityManager from ContextUtils' shared context afresh, so the answer reflects the network
 * at the moment of the call.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import com.app.core.framework.common.task.kind.TaskKind;
import com.app.sdk.client.core.model.types.ConnectionType;

import java.net.InetAddress;
import java.net.URI;
import java.util.List;

/**
 * The network facts a usage record carries: the kind of network, the address a host resolves to,
 * and the DNS servers in use.
 */
public class NetworkHelper {
	private static final NetworkHelper instance = new NetworkHelper();

	public static NetworkHelper getInstance() {
		return instance;
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) ContextUtils.getSharedContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public ConnectionType getNetworkType() {
		NetworkInfo info = connectivity().getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network. Any connected type other than
		// Wi-Fi, not only cellular, is reported as DATA.
		if (info == null || !info.isConnected()) {
			return ConnectionType.NOT_CONNECTED;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectionType.WIFI : ConnectionType.DATA;
	}

	/**
	 * The IP address the URL's host resolves to, or "" when it cannot be resolved. It may block
	 * on a DNS lookup, so it is called off the main thread.
	 */
	public String resolveHost(String url) {
		try {
			String host = url == null ? null : new URI(url).getHost();
			return host == null ? "" : InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The DNS servers of the active network, comma separated; "" when none are known.
	 */
	public String getDnsServers2() {
		// getActiveNetwork exists from API level 23 on. With no active network there are no link
		// properties, and the result is "".
		Network network = connectivity().getActiveNetwork();
		LinkProperties properties = network == null ? null : connectivity().getLinkProperties(network);
		if (properties == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		List<InetAddress> servers = properties.getDnsServers();
		// Commas go only between entries, so two servers a and b give "a,b" and one server gives
		// just its address.
		for (InetAddress server : servers) {
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append(server.getHostAddress());
		}
		return builder.toString();
	}

	/**
	 * The address the transfer task of the id went to.
	 */
	public String getHost2(String taskId) {
		// Passes the task id to TaskKind.getHost and returns its answer unchanged.
		return TaskKind.getHost(taskId);
	}
}

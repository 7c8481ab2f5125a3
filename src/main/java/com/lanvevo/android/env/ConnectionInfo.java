package com.lanvevo.android.env;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The current environment and the hosts of each environment. The hosts come from hosts.properties,
 * shipped beside this class; a JVM system property of the same key overrides a value.
 */
public final class ConnectionInfo {
	private static final String SETTINGS = "hosts.properties";
	private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^}]+)\\}");

	private final Properties settings = new Properties();
	private volatile NetworkType networkType;

	private ConnectionInfo() {
		InputStream in = ConnectionInfo.class.getResourceAsStream(SETTINGS);
		if (in == null) {
			throw new IllegalStateException(SETTINGS + " is missing");
		}
		try {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(SETTINGS + " cannot be read", e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		networkType = NetworkType.valueOf(get("pgy.environment"));
	}

	public static ConnectionInfo getInstance() {
		return Holder.INSTANCE;
	}

	public NetworkType getNetworkType() {
		return networkType;
	}

	public void setNetworkType(NetworkType networkType) {
		if (networkType != null) {
			this.networkType = networkType;
		}
	}

	public NetworkType getEnvironment() {
		return networkType;
	}

	/**
	 * The id the server knows this app by.
	 */
	public long getAppId() {
		return Long.parseLong(get("pgy.appid"));
	}

	/**
	 * The API base URL; a request's alias is appended to it.
	 */
	public String getHttpHost() {
		return getHttpHost(networkType);
	}

	public String getHttpHost(NetworkType type) {
		return host(type, "http");
	}

	public String getUploadHost() {
		return getUploadHost(networkType);
	}

	public String getUploadHost(NetworkType type) {
		return host(type, "upload");
	}

	/**
	 * The upload endpoint used once SSL or host errors made the upload switch hosts.
	 */
	public String getResourceUploadHost() {
		return host(networkType, "resource");
	}

	/**
	 * The base that relative file keys (uploaded images) are resolved against.
	 */
	public String getFileHost() {
		return getFileHost(networkType);
	}

	public String getFileHost(NetworkType type) {
		return host(type, "file");
	}

	/**
	 * The file base used after SSL or host errors on the file host.
	 */
	public String getBackupFileHost() {
		return host(networkType, "filebackup");
	}

	private String host(NetworkType type, String kind) {
		return get("pgy." + type.name().toLowerCase() + "." + kind);
	}

	/**
	 * The system property of the key if set, else the settings file's value; ${other} references
	 * are resolved the same way.
	 */
	private String get(String key) {
		String value = System.getProperty(key, settings.getProperty(key));
		if (value == null) {
			throw new IllegalStateException("no value for " + key + " in " + SETTINGS);
		}
		Matcher m = REFERENCE.matcher(value);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(get(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static class Holder {
		static final ConnectionInfo INSTANCE = new ConnectionInfo();
	}
}

/*
 * Supplies a device id as a UUID string. It is computed once per process and cached in a static
 * field, guarded by double-checked locking on the class. The first call reuses the value saved in
 * AppPreferences. If none is saved, it derives a new id and saves it, so later launches return the
 * same one.
 */
package com.lanvevo.android.runtime;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.shared.lib.client.core.services.platform.DeviceIdSource;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.ContextUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdProvider implements DeviceIdSource {
	private static UUID deviceUuid;

	@Override
	public String getDeviceId() {
		if (deviceUuid == null) {
			synchronized (DeviceIdProvider.class) {
				if (deviceUuid == null) {
					String uuidString = AppPreferences.getDeviceUuid();
					if (uuidString != null) {
						deviceUuid = UUID.fromString(uuidString);
					} else {
						// Fallback order: a name-based UUID from ANDROID_ID, then one from the
						// telephony device id, then a random UUID when neither is usable.
						String androidId = Settings.Secure.getString(ContextUtils.getSharedContext().getContentResolver(), 
								Settings.Secure.ANDROID_ID);
						try {
							// Some devices report a shared fixed ANDROID_ID; fall back to the telephony id then
							if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
								deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
							} else {
								String deviceId = ((TelephonyManager) ContextUtils.getSharedContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
								deviceUuid = (deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID());
							}
						} catch (UnsupportedEncodingException e) {
							// Java platforms must support UTF-8, so this wrap is not expected to
							// be reached.
							throw new RuntimeException(e);
						}
						AppPreferences.setDeviceUuid(deviceUuid.toString());
					}
				}
			}
		}
		return deviceUuid != null ? deviceUuid.toString() : "";
	}
}

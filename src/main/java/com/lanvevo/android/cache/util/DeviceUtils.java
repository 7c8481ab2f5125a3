package com.lanvevo.android.cache.util;

import android.os.Build;
import android.view.View;

import com.d.a.b.a.g.DeviceInfo;
import com.lanvevo.android.cache.net.KeyboardUtil;

public class DeviceUtils {

	public static String getDeviceId() {
		return DeviceInfo.getDeviceId();
	}

	/**
	 * The maker and model, e.g. "Google Pixel 7".
	 */
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static void hideSoftInput(View view) {
		KeyboardUtil.hideKeyboard(view);
	}
}

package com.lanvevo.app.idle;

import com.app.client.core.session.SessionListenerBase;
import com.lanvevo.android.cache.ContextUtils;

/**
 * 检查屏幕状态，屏幕关闭时触发提交
 * 
 * 
 */
class ScreenCheckTask extends SessionListenerBase {

	ScreenCheckTask(ScreenOffMonitor screenOffMonitor) {
		super();
		this.screenOffMonitor = screenOffMonitor;
	}

	final ScreenOffMonitor screenOffMonitor;

	@Override
	public void onLoggedIn(long eventId) {
		// Commits only while the screen is off; with the screen on the check does nothing.
		if (!ContextUtils.isScreenOn()) {
			this.screenOffMonitor.stop();
		}
	}
}

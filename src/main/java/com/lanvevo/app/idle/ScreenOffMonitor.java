package com.lanvevo.app.idle;

import com.d.a.b.a.util.ManagedStoppable;
import com.d.b.a.facade.ChannelFacade;
import com.app.client.core.session.SessionListenerRegistry;

/**
 * 当屏幕关闭后，通过 ChannelFacade 提交
 * 
 * 
 */
public class ScreenOffMonitor implements ManagedStoppable {

	public ScreenOffMonitor() {

		// The listener holds this monitor, so each screen-off check calls stop() here.
		SessionListenerRegistry.getInstance().addListener(new ScreenCheckTask(this));
	}

	@Override
	public void stop() {
		ChannelFacade.getInstance().commit();
	}

}

/*
 * Runnable that ServiceInfoCommand posts with a delay; when it runs, it removes the ProfileFacade
 * item for the current ClientContext.
 */
package com.app.client.core.feature.remote.api.command.service;

import com.app.framework.lib.core.net.api.ClientContext;
import com.d.b.a.facade.ProfileFacade;

class ServiceRetryTask implements Runnable {

    final ServiceInfoCommand owner;

    ServiceRetryTask(ServiceInfoCommand owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ClientContext context = ClientContext.get();
        ProfileFacade.getInstance().removeItem(context);
    }
}

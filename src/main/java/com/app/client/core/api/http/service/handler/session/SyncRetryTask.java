/*
 * Delayed retry step posted by SyncRetryHandler: when run, it asks the profile facade to retry the
 * sync on the current channel, passing the attempt number it was built with.
 */
package com.app.client.core.api.http.service.handler.session;

import com.d.b.a.facade.ProfileFacade;
import com.app.sdk.core.base.net.http.ChannelProvider;

class SyncRetryTask implements Runnable {
    final SyncRetryHandler outer;
    final int attempt;

    SyncRetryTask(SyncRetryHandler thes, int guess) {
        outer = thes;
        attempt = guess;
    }
    @Override
    public void run() {
        ProfileFacade syncService = ProfileFacade.getInstance();
        // The channel is read when the task runs, not when it was created.
        String channel = ChannelProvider.getChannel();
        syncService.retrySync(channel, attempt);
    }
}

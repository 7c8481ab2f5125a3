/*
 * On a successful refresh result, the new token info is applied to the profile facade. On a
 * failure with error code 1, a SyncRetryTask is scheduled with a growing delay; other failures do
 * nothing.
 */
package com.app.client.core.api.http.service.handler.session;

import com.d.b.a.facade.ProfileFacade;
import com.d.a.b.a.o.c.b.a.RefreshModel;
import com.d.a.b.a.o.c.b.b.TokenInfo;
import com.d.a.b.a.scheduling.Tasks;

public final class SyncRetryHandler {

    private void scheduleSync(RefreshModel evt) {
        TokenInfo info = new TokenInfo(evt.getAccessToken(), evt.getRefreshToken(), evt.getExpiry());
        ProfileFacade syncService = ProfileFacade.getInstance();
        syncService.applyToken(info);
    }

    public void onSyncRetry(RefreshModel event) {
        if (event.isSuccess()) {
            scheduleSync(event);
            return;
        }
        // retry up to three times, waiting one more second each time
        if (1 == event.getErrorCode() && event.getRetryCount() < 3) {
            // Retry count 0 gives attempt 1 after 1000 ms, and count 2 gives attempt 3 after 3000
            // ms. Count 3 fails the check above and schedules nothing.
            final int times = event.getRetryCount() + 1;
            Tasks.postDelayed(new SyncRetryTask(this, times), times * 1000);
        }
    }

}

/*
 * Handles a token sync result. On success it records the sync time and expiry in the settings
 * store and stores the new access and refresh tokens. It then forces a reconnect unless the debug
 * flag is enabled. Separately from success, any error code other than -1 marks the session store
 * as logged out.
 */
package com.app.client.core.api.http.service.handler.session;

import com.d.b.a.data.CacheManager;
import com.d.b.a.connection.ConnectionFacade;
import com.d.a.b.a.o.c.b.a.TokenModel;
import com.d.a.b.a.o.c.b.b.TokenInfo;
import com.d.a.b.a.l.Analytics;
import com.d.a.b.a.model.DebugFlag;
import com.d.a.b.a.model.SessionStore;
import com.app.sdk.client.core.data.dao.SettingsStore;

import java.util.Date;

public final class SyncEventHandler {

    private SessionStore getSyncStatus() {
        return Analytics.getSessionStore();
    }

    private SettingsStore getSyncStore() {
        return Analytics.getSettingsStore();
    }

    private void recordSyncTime() {
        SettingsStore store = getSyncStore();
        // Milliseconds since the epoch at the moment the event is handled.
        long sync = new Date().getTime();
        store.setLastTime(sync);
    }

    public void onSyncEvent(TokenModel event) {
        if (event.isSuccess()) {
            recordSyncTime();

            TokenInfo syncStore = event.getTokenInfo();
            getSyncStore().setExpiresAt(syncStore.getExpiry());

            CacheManager cacheManager = CacheManager.getInstance();
            cacheManager.setTokens(syncStore.getAccessToken(), syncStore.getRefreshToken());

            if (!DebugFlag.isEnabled()) {
                ConnectionFacade con = ConnectionFacade.getInstance();
                con.forceReconnect();
            }
        }
        // This check runs apart from the success branch. For example, an error code of 1 sets
        // logged-in to false, while -1 leaves the session store untouched.
        if (event.getErrorCode() != -1) {
            SessionStore status = getSyncStatus();
            status.setLoggedIn(false);
        }
    }

}

/*
 * Tears down the logged-in state on a successful logout event, then posts the event to the result
 * bus whether it succeeded or not. clearAll rolls back the channel facade, connects, and resets
 * the session. It then removes the current user's value from the cache store and finally clears
 * the session, the memory cache, the current user and the cached requests.
 */
package com.app.client.core.api.http.service.handler.account;

import com.d.b.a.data.CacheRequests;
import com.d.b.a.data.CacheStore;
import com.d.b.a.connection.ConnectionFacade;
import com.app.client.core.event.bus.ResultBus;
import com.d.b.a.facade.ChannelFacade;
import com.app.client.core.account.AccountManager;
import com.example.app.core.model.user.CurrentUserManager;
import com.d.a.b.a.o.c.b.a.NetEvent;

public final class LogoutHandler {

    private void clearAll() {
        
        ChannelFacade.getInstance().rollback();
        
        ConnectionFacade connection = ConnectionFacade.getInstance();
        connection.connect();
        
        AccountManager.getInstance().resetSession();
        
        // This removal keys on the current user, so it must run before clearUser further down.
        CacheStore.getInstance().removeValue(CurrentUserManager.getInstance().getCurrentUser());
        
        AccountManager.getInstance().clearSession();
        CacheStore.getInstance().clearMemory();
        CurrentUserManager.getInstance().clearUser();
        CacheRequests.getInstance().clearCache();
    }

    private void postEvent(NetEvent evt) {
        ResultBus bus = ResultBus.getInstance();
        bus.postLogoutResult(evt);
    }
    
    public void onLogoutEvent(NetEvent evt) {
        if (evt.isSuccess()) {
            clearAll();
        }
        postEvent(evt);
    }

}

/*
 * On a successful logout result, replaces the current user with a guest user and writes the new
 * token state into the cache manager; a failed result changes nothing.
 */
package com.app.client.core.api.http.service.handler.account;

import com.app.client.core.service.remote.api.transport.event.result.Timespan;
import com.d.b.a.data.CacheManager;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.GuestUser;
import com.example.app.core.model.user.prefs.flag.MutableFlag;

import java.util.Date;

public final class LogoutEventHandler {

    /**
     * The guest user's id is taken from the result's start time, and the guest starts with a fresh
     * MutableFlag.
     */
    private void saveSession(Timespan result) {
        long userId = result.getStartTime();
        GuestUser account = new GuestUser(userId, new MutableFlag());
        CurrentUserManager.getInstance().saveUser(account);
    }
    
    private void handleLogout(Timespan result) {
        saveSession(result);
        
        recordLogoutTime(result);
    }
    
    private void recordLogoutTime(Timespan result) {
        CacheManager manager = CacheManager.getInstance();
        
        // The session start becomes the current time in milliseconds, the end time becomes the
        // token timeout, and title and label, which TokenResponseParser fills with the access and
        // refresh tokens, become the token pair.
        manager.setSessionStart(new Date().getTime());
    
        manager.setTokenTimeout(result.getEndTime());
        manager.setTokens(result.getTitle(), result.getLabel());
    }
    
    public void onLogout(Timespan result) {
        if (result.isSuccess()) {
            handleLogout(result);
        }
    }
}

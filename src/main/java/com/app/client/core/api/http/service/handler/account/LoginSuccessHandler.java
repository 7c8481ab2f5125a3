/*
 * Applies a successful login result to local state and then announces it. onLoginSuccess runs
 * handleLoginSuccess only for a successful result. That step clears the in-memory cache store,
 * saves the user built from the result detail, records the login time and refresh timeout, and
 * stores the new token pair. For a result that is not active it also starts a sync on the current
 * channel, connects if available and stores the user with the session. A forced reconnect follows,
 * and the result is posted to the result bus whether or not it succeeded.
 */
package com.app.client.core.api.http.service.handler.account;

import com.app.client.core.service.remote.api.transport.event.result.SearchResult;
import com.d.b.a.data.CacheManager;
import com.d.b.a.data.CacheRequests;
import com.d.b.a.data.CacheStore;
import com.d.b.a.connection.ConnectionFacade;
import com.app.feature.card.data.repository.CommentRepository;
import com.app.client.core.event.bus.ResultBus;
import com.d.b.a.facade.ProfileFacade;
import com.app.client.core.account.AccountManager;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.RegisteredUser;
import com.example.app.core.model.user.User;
import com.example.app.core.model.user.prefs.flag.MutableFlag;
import com.app.sdk.core.base.net.http.ChannelProvider;
import com.google.common.base.Optional;

import java.util.Date;

public final class LoginSuccessHandler {

    /**
     * Runs first in handleLoginSuccess, so the cache store's memory is emptied before the new user
     * is saved.
     */
    private void clearCredentials() {
        CacheStore syncManager = CacheStore.getInstance();
        syncManager.clearMemory();
    }
    
    private void storeTimestamp(long refreshTimeout) {
        CommentRepository configStore = getConfigStore();
        configStore.setRefreshTimeout(refreshTimeout);
    }
    
    private CommentRepository getConfigStore() {
        return CommentRepository.getInstance();
    }
    
    /**
     * Loads the parsed cached user and builds a RegisteredUser from the result detail; a missing
     * optional code becomes an empty string through Optional.or.
     */
    private void dispatchLogin(SearchResult result) {
        CacheRequests requests = CacheRequests.getInstance();
        
        Optional<User> account = requests.loadParsed();
        SearchResult.ResultDetail detail = result.getDetail();

        // keep the stored flags when the cached user is the one logging in
        if (account.isPresent() && account.get().getUserId() == detail.getId()) {
            CurrentUserManager accountManager = CurrentUserManager.getInstance();
            RegisteredUser acc = new RegisteredUser(
                        detail.getId(), detail.getLabel(),
                        detail.getOptionalCode().or(""), detail.getRef(), 
                        account.get().getFlag()
            );
            accountManager.saveUser(acc);
        } else {
            CurrentUserManager accountManager = CurrentUserManager.getInstance();
            RegisteredUser acc = new RegisteredUser(
                    detail.getId(), detail.getLabel(), 
                    detail.getOptionalCode().or(""), detail.getRef(), new MutableFlag()
            );
            accountManager.saveUser(acc);
        }
    }
    
    private void handleLoginSuccess(SearchResult result) {
        clearCredentials();
        
        dispatchLogin(result);
        
        // The login time is the wall clock at handling, in milliseconds since the epoch, while the
        // refresh timeout comes from the server result.
        recordLoginTime();
        storeTimestamp(result.getTimestamp());
         
        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.setTokens(result.getName(), result.getCodeValue());
        
        // storeValue reads the current user that dispatchLogin has just saved, so this block must
        // stay after that call.
        if (!result.isActive()) {
            ProfileFacade service = ProfileFacade.getInstance();
            service.startSync(ChannelProvider.getChannel());
           
            ConnectionFacade connectionFacade = ConnectionFacade.getInstance();
            connectionFacade.connectIfAvailable();
            
            CacheStore syncManager = getSyncManager();
            syncManager.storeValue(CurrentUserManager.getInstance().getCurrentUser(), getSessionStore().getSession());
        }
    }
    
    private CacheStore getSyncManager() {
        return CacheStore.getInstance();
    }
    
    private void postLoginEvent(SearchResult result) {
        ResultBus bus = ResultBus.getInstance();
        bus.postLoginResult(result);
    }
    
    private void recordLoginTime() {
        CommentRepository configStore = getConfigStore();
        long now = new Date().getTime();
        configStore.setLoginTime(now);
    }
    
    private AccountManager getSessionStore() {
        return AccountManager.getInstance();
    }
    
    /**
     * The forced reconnect runs only after a successful result has been applied, but posting to
     * the bus happens for every outcome, failed ones included.
     */
    public void onLoginSuccess(SearchResult result) {
        if (result.isSuccess()) {
            handleLoginSuccess(result);
            
            ConnectionFacade facade = ConnectionFacade.getInstance();
            facade.forceReconnect();
        }
      
        postLoginEvent(result);
    }

}

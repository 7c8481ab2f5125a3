/*
 * Singleton SessionListener that drives login, reconnection and session bookkeeping. A login
 * response is turned into a session id by decrypting the token. A valid id is saved, DebugFlag is
 * enabled and the registry reports the login; any other outcome is reported as a LoginStatus
 * failure. Certain failure statuses and disconnect reasons trigger a reconnect. A successful login
 * result stores the user, timestamps and tokens. The other callbacks hand tokens, refreshes,
 * presence items and messages to their handlers, and onClosed stops the service that
 * BackgroundTaskManager starts.
 */
package com.app.client.core.session;

import com.app.client.core.account.AccountManager;
import com.example.app.core.model.user.CurrentUserManager;
import com.d.b.a.connection.ConnectionFacade;
import com.d.b.a.data.CacheManager;
import com.d.b.a.data.CacheStore;
import com.d.b.a.data.SyncJob;
import com.d.b.a.facade.ProfileFacade;
import com.app.feature.card.user.PostDataMapper;
import com.app.client.core.service.remote.api.transport.event.result.PlanRef;
import com.app.client.core.api.http.service.handler.session.SyncEventHandler;
import com.app.client.core.api.http.service.handler.session.SyncRetryHandler;
import com.app.feature.card.data.repository.CommentRepository;
import com.app.sdk.core.api.dispatch.MessageDispatcher;
import com.app.sdk.core.api.event.manager.ForegroundServiceManager;
import com.sdk.main.lib.core.modules.HistoryStore;
import com.d.a.b.a.model.DebugFlag;
import com.app.sdk.core.api.model.status.LoginStatus;
import com.app.sdk.core.api.network.command.request.RequestBuilder;
import com.app.sdk.core.api.network.command.response.model.MessageUpdate;
import com.app.sdk.core.api.network.command.response.model.PresenceUpdate;
import com.d.a.b.a.o.c.b.a.RefreshModel;
import com.d.a.b.a.o.c.b.a.TokenModel;
import com.app.sdk.core.api.network.connection.SessionIdManager;
import com.app.sdk.core.api.network.session.response.model.DisconnectEvent;
import com.app.sdk.core.api.network.session.response.model.LoginResponse;
import com.app.sdk.core.api.security.Decryptor;
import com.d.a.b.a.util.StringUtils;

import java.util.Date;

public final class SessionManager extends SessionListenerBase {

    /**
     * Instance Holder Pattern. Initialization-on-demand-holder.
     */
    private static class InstanceHolder {
        public static final SessionManager instance = new SessionManager();
    }

    public static SessionManager getInstance() {
        return SessionManager.InstanceHolder.instance;
    }

    private SessionManager() {

    }

    @Override
    public void onLoggedOut() {
        // Clears the saved session id, the same step onLoginFailed takes before reconnecting.
        SessionIdManager.getInstance().clear();
    }

    @Override
    public void onLoggedIn(long sessionId) {
        // disable() is called only while the facade reports itself enabled.
        if(ProfileFacade.getInstance().isEnabled()){
            ProfileFacade.getInstance().disable();
        }

        SyncJob.getInstance().runSync();

        // Records the current user id with the device id from AccountManager; onLoginResult makes
        // the same call once a user id is known.
        getTracker().storeValue(getCurrentUserId(), getAccountManager().getDeviceId());

        CacheStore.getInstance().removeCount(getCurrentUserId());
    }

    @Override
    public void onLoginFailed(LoginStatus status) {
        // Only these three statuses clear the session id and reconnect; any other status leaves
        // both untouched.
        if (status == LoginStatus.FAIL || status == LoginStatus.TOKEN_EXPIRED || status == LoginStatus.UNKNOWN_ERROR) {
            SessionIdManager.getInstance().clear();

            ConnectionFacade.getInstance().connect();
        }
    }

    @Override
    public void onToken(TokenModel token) {
        // A new handler is built for each token, so this class keeps no state between tokens.
        SyncEventHandler eventHandler = new SyncEventHandler();
        eventHandler.onSyncEvent(token);
    }

    @Override
    public void onRefresh(RefreshModel refresh) {
        SyncRetryHandler eventHandler = new SyncRetryHandler();
        eventHandler.onSyncRetry(refresh);
    }

    @Override
    public void onPresence(PresenceUpdate presence) {
        // Only successful presence updates are saved; failed ones are dropped.
        if (presence.isSuccessful()) HistoryStore.saveItems(presence.getItems());
    }

    @Override
    public void onMessage(MessageUpdate message) {
        if (message.isSuccessful()) {
            MessageDispatcher.dispatch(message.getPayload());
        }
    }

    @Override
    public void onLoginResponse(LoginResponse sessionEvent) {
        // -1 stays when the code is not 0 or the token is empty. If the decrypted text is not a
        // decimal long, Long.parseLong throws NumberFormatException and the method exits before
        // any listener is notified.
        long sessionId = -1;
        boolean succeed = (sessionEvent.getCode() == 0);
        if (succeed) {
            String str = sessionEvent.getSessionToken();
            if (!StringUtils.isEmpty(str)) {
                sessionId = Long.parseLong(Decryptor.decrypt(str, SessionIdManager.KEY));
            }
        }

        // Success needs both code 0 and an id that isValid accepts. A code-0 response with an
        // empty token is therefore judged by isValid(-1).
        if (succeed && SessionIdManager.getInstance().isValid(sessionId)) {
            // The id is saved before notifyLoggedIn, so a listener reading SessionIdManager during
            // that call already sees it.
            SessionIdManager.getInstance().saveSessionId(sessionId);
            DebugFlag.enable();

            SessionListenerRegistry.getInstance().notifyLoggedIn(sessionId);
        } else {
            LoginStatus status = LoginStatus.from(sessionEvent.getCode());
            // A code that LoginStatus.from cannot map gives null and is reported as UNKNOWN_ERROR.
            if(status == null) {
                status = LoginStatus.UNKNOWN_ERROR;
            }

            SessionListenerRegistry.getInstance().notifyLoginFailed(status);
        }

        // Runs on success and on failure. It passes the server clock minus the local clock, so a
        // server time of 1,000,500 against a local 1,000,000 gives 500, and a local clock ahead of
        // the server gives a negative value.
        if (sessionEvent.hasServerTime()) {
            getAccountManager().setSessionId(sessionEvent.getServerTime() - System.currentTimeMillis());
        }
    }

    @Override
    public void onDisconnect(DisconnectEvent event) {
        // Reasons not listed here fall through and do nothing.
        switch (event.getReason()) {
            case CURRENT_USER_BE_BANNED:
            case REPEAT_LOGIN:
            case NOT_USER_ID:
                ConnectionFacade.getInstance().connect();
                break;
            case ACCOUNT_REMOVED:
            case DISCONNECT_BY_OTHER: {
                getSessionTimer().clear();
                break;
            }
        }
    }

    @Override
    public void onLoginResult(PlanRef event) {
        // A failed result is ignored entirely.
        if (event.isSuccessful()) {
            getSessionTimer().prepare();
            // The user is saved before the getCurrentUserId check below, which reads
            // CurrentUserManager.
            CurrentUserManager.getInstance().saveUser(PostDataMapper.mapPost(event));

            touchLastActive();

            // The refresh timeout is stored through setLastSeen.
            saveLastSeen(event.getRefreshTimeout());

            // -1 means no current user; in that case the tokens, reconnect and tracking steps are
            // skipped.
            if (getCurrentUserId() != -1) {
                getSessionTimer().setTokens(event.getAccessToken(), event.getRefreshToken());

                ProfileFacade.getInstance().removeItem(RequestBuilder.build());

                ConnectionFacade.getInstance().connectIfAvailable();

                getTracker().storeValue(getCurrentUserId(), getAccountManager().getDeviceId());
            }
        }
    }

    /**
     * Each helper below looks its singleton up afresh on every call rather than caching it in a
     * field.
     */
    private AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }

    private long getCurrentUserId() {
        return CurrentUserManager.getInstance().getUserId();
    }

    private CommentRepository getSessionStore() {
        return CommentRepository.getInstance();
    }

    private CacheManager getSessionTimer() {
        return CacheManager.getInstance();
    }

    private CacheStore getTracker() {
        return CacheStore.getInstance();
    }

    private void saveLastSeen(long lastSeen) {
        getSessionStore().setLastSeen(lastSeen);
    }

    private void touchLastActive() {
        // Wall-clock time in milliseconds from new Date().getTime().
        getSessionStore().setLastActive(new Date().getTime());
    }

    @Override
    public void onClosed() {
        // Stops the service that BackgroundTaskManager.onBackground starts.
        ForegroundServiceManager.getInstance().stop();
    }
}

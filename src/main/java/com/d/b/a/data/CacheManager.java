/*
 * Builds each account request as an Action from a command object given the caller's
 * RequestContext, and returns what the command yields without touching it. Session state lives
 * elsewhere: tokens go to AccountManager, and session start and refresh times go to
 * CommentRepository, so this class holds only the enabled flag. Most requests use the caller's
 * context, but the config request uses ClientContext.get() instead, and the usage-record request
 * ignores its context. startUp combines three steps: clearing the account session, zeroing both
 * times and setting enabled, which stays set until setEnabled(false).
 */
package com.d.b.a.data;

import com.app.client.app.feature.card.net.model.request.common.ActionRequest;
import com.app.client.app.feature.card.net.model.request.common.DetailedRequest;
import com.app.client.app.feature.card.net.model.request.common.ProfileRequest;
import com.app.client.app.feature.card.net.model.request.common.ReportPayload;
import com.app.client.app.feature.card.net.model.request.common.ReportRequest;
import com.app.client.app.feature.card.net.model.request.common.TypedRequest;
import com.app.client.core.account.AccountManager;
import com.app.client.core.account.CacheSettings;
import com.app.client.core.feature.remote.api.command.service.ReportTrackCommand;
import com.app.client.core.feature.remote.api.command.service.ServiceCfgLoadCommand;
import com.app.client.core.feature.remote.api.command.service.ServiceInfoCommand;
import com.app.client.core.feature.remote.api.command.service.SmsCancelCommand;
import com.app.client.core.feature.remote.api.command.service.SmsSendCommand;
import com.app.client.core.feature.remote.api.command.service.SystemConfigCommand;
import com.app.client.core.net.api.backend.requests.user.UserLoggedStateAction;
import com.app.client.core.net.api.backend.requests.user.UserLoginAction;
import com.app.client.core.net.api.backend.requests.user.UserLogoutAction;
import com.app.client.core.net.api.backend.requests.user.UserRegisterAction;
import com.app.feature.card.data.repository.CommentRepository;
import com.app.framework.lib.core.net.api.ClientContext;
import com.app.sdk.lib.core.model.entity.OwnerDetails;
import com.core.client.base.lib.report.UsageReporter;
import com.d.a.b.a.model.ErrorReport;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.b.StatsListInfo;
import com.d.a.b.a.util.Action;
import com.d.b.a.d.cache.SyncState;
import com.lanvevo.android.runtime.NetworkUtils;

/**
 * The account requests behind ProfileFacade (guest start, SMS codes, login, register, logout,
 * server list, system config) and the session state they leave: tokens, session start and token
 * refresh time.
 */
public final class CacheManager {
    /**
     * Initialization-on-demand holder: the JVM creates the single instance once, on the first
     * getInstance call, without explicit locking.
     */
    private static class SingletonHolder {
        private static final CacheManager instance = new CacheManager();
    }

    /**
     * Set when the session was dropped (startUp) until the next socket login turns it off.
     */
    private volatile boolean enabled;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * sms/sc: asks for a verification code.
     */
    public Action newDeleteRequest(RequestContext requestContext, ActionRequest request) {
        // The commands expose their result through different methods (getStore, buildAction,
        // getSecondaryKey, send), so each request method here calls the one its command offers.
        return new SmsSendCommand(requestContext, request).getStore();
    }

    /**
     * usr/lggst: starts (or resumes) the guest user of this device.
     */
    public Action newUpdateRequest(RequestContext requestContext, ReportPayload payload) {
        return new UserLoggedStateAction(requestContext, payload).buildAction();
    }

    /**
     * usr/lg: logs in with the phone whose code was verified.
     */
    public Action newInsertRequest(RequestContext requestContext, ReportRequest request) {
        return new UserLoginAction(requestContext, request).buildAction();
    }

    /**
     * usr/reg: registers the phone.
     */
    public Action newQueryRequest(RequestContext requestContext, DetailedRequest request) {
        return new UserRegisterAction(requestContext, request).buildAction();
    }

    /**
     * sms/cc: checks a verification code.
     */
    public Action newBatchRequest(RequestContext requestContext, ProfileRequest request) {
        return new SmsCancelCommand(requestContext, request).getStore();
    }

    /**
     * srv/gsi: the socket servers.
     */
    public Action newLoadRequest(RequestContext requestContext) {
        return new ServiceInfoCommand(requestContext).getSecondaryKey();
    }

    /**
     * usr/lo: logs out.
     */
    public Action newSyncRequest(RequestContext requestContext) {
        return new UserLogoutAction(requestContext).buildAction();
    }

    /**
     * sys/gscfg: the server's cache limits; nobody waits for the reply, it only updates SyncState.
     */
    public Action newStatusRequest() {
        return new SystemConfigCommand(ClientContext.get()).getStore();
    }

    /**
     * rpt/srtl: up to batchSize of the waiting usage records, after the first startIndex.
     */
    public Action newRangeRequest(RequestContext requestContext, int startIndex, int batchSize) {
        // requestContext is not used here, and startIndex and batchSize are passed on to
        // UsageReporter.take unchecked.
        return new ReportTrackCommand().send(new StatsListInfo(UsageReporter.take(startIndex, batchSize)));
    }

    /**
     * srv/cfl: reports an error of the app, as a failure over HTTP.
     */
    public Action newReportRequest(RequestContext requestContext, ErrorReport report) {
        // The record holds the current uid, the local send time (not serverTimeMillis), the
        // report's stack trace, HTTP as the connection kind, two empty strings, and whether the
        // network is Wi-Fi at the moment of the call.
        TypedRequest request = new TypedRequest(AccountManager.getInstance().getUid(), System.currentTimeMillis(),
                report.getStackTrace(), TypedRequest.ConnectionKind.HTTP, "",
                NetworkUtils.isWifi() ? OwnerDetails.WIFI : OwnerDetails.NOT_WIFI, "");
        return new ServiceCfgLoadCommand(requestContext, request).getSecondaryKey();
    }

    /**
     * Reads the flag without locking; because the field is volatile, a write made on another
     * thread is seen here.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The cache limits sys/gscfg returned.
     */
    public void postEvent(CacheSettings settings) {
        // Passes the settings to SyncState unchanged; this class keeps no copy of them.
        SyncState.getInstance().setConfig(settings);
    }

    /**
     * Both tokens are stored together through AccountManager; this class holds neither.
     */
    public void setTokens(String token, String refreshToken) {
        AccountManager.getInstance().setTokens(token, refreshToken);
    }

    /**
     * Zero is the value clear() writes to mean no session time.
     */
    public void setSessionStart(long millis) {
        CommentRepository.getInstance().setLoginTime(millis);
    }

    public void setTokenTimeout(long refreshTime) {
        CommentRepository.getInstance().setRefreshTimeout(refreshTime);
    }

    /**
     * A new session starts now.
     */
    public void prepare() {
        // Uses the local clock, so the stored start can differ from Urls.serverTimeMillis by the
        // server offset.
        setSessionStart(System.currentTimeMillis());
    }

    /**
     * Forgets the session's times.
     */
    public void clear() {
        // Resets both the start and the refresh time to zero; tokens and the enabled flag are left
        // as they are.
        setSessionStart(0L);
        setTokenTimeout(0L);
    }

    /**
     * Drops the session after the server ended it: its tokens go, and the app starts over.
     */
    public void startUp() {
        // The account session is cleared and the times are zeroed before the volatile write, so
        // any thread that reads enabled as true also sees those earlier writes from this thread.
        AccountManager.getInstance().clearSession();
        clear();
        enabled = true;
    }
}

/*
 * Most methods build one request object and return its Action. applyToken sends without returning
 * one, and reset and disable change local state instead. Requests use the caller's RequestContext,
 * except that the token check and refresh use ClientContext.get(), the push token takes no
 * context, and the server list takes a ConfigSnapshot.
 */
package com.client.sdk.core.common.base;

import com.app.client.app.feature.card.net.model.request.common.ReportPayload;
import com.app.client.core.account.AccountManager;
import com.app.client.core.feature.remote.api.command.service.ServiceInfoCommand;
import com.app.client.core.net.api.backend.requests.user.UserLoggedStateAction;
import com.app.client.core.net.api.backend.requests.user.UserLogoutAction;
import com.app.framework.lib.core.net.api.ClientContext;
import com.core.base.lib.common.net.config.ConfigSnapshot;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.b.KeyInfo;
import com.d.a.b.a.o.c.b.b.RefreshInfo;
import com.d.a.b.a.o.c.b.b.StatsInfo;
import com.d.a.b.a.o.c.b.b.TokenInfo;
import com.d.a.b.a.o.c.b.b.UploadInfo;
import com.d.a.b.a.o.c.b.b.VersionInfo;
import com.d.a.b.a.o.c.c.c.ClientVersionRequest;
import com.d.a.b.a.o.c.c.c.PublicKeyRequest;
import com.d.a.b.a.o.c.c.c.RefreshTokenRequest;
import com.d.a.b.a.o.c.c.c.StatsRequest;
import com.d.a.b.a.o.c.c.c.TokenRequest;
import com.d.a.b.a.o.c.c.c.UploadTrafficRequest;
import com.d.a.b.a.util.Action;
import com.d.b.a.data.CacheManager;
import com.example.app.core.model.user.CurrentUserManager;
import com.sdk.common.base.core.data.constant.PlatformType;

/**
 * The client-side requests of the account and the device: key exchange, guest start, install
 * report, version check, push token, token check and refresh, server list, logout.
 */
public abstract class AbstractProfiles {

    /**
     * auth/cn: the key exchange.
     */
    public Action sendRequest(RequestContext requestContext, KeyInfo keyInfo) {
        return new PublicKeyRequest(requestContext, keyInfo).getStore();
    }

    /**
     * Calls the KeyInfo overload of sendRequest; the compiler picks the overload from the
     * argument's static type.
     */
    public Action sendKeyExchange(RequestContext requestContext, KeyInfo keyInfo) {
        return sendRequest(requestContext, keyInfo);
    }

    /**
     * usr/lggst: starts (or resumes) the guest user of this device.
     */
    public Action sendRequest(RequestContext requestContext, ReportPayload payload) {
        // Chosen over the KeyInfo overload when the argument's static type is ReportPayload. The
        // Action comes from buildAction rather than getStore.
        return new UserLoggedStateAction(requestContext, payload).buildAction();
    }

    /**
     * stats/i: reports the install with its channel.
     */
    public Action fetchConfig(RequestContext requestContext, int channelId) {
        // Wraps the channel together with PlatformType.ANDROID in a StatsInfo.
        return new StatsRequest(requestContext, new StatsInfo(channelId, PlatformType.ANDROID)).getStore();
    }

    /**
     * sys/cver: whether a newer version is out.
     */
    public Action applyVersionInfo(RequestContext requestContext, VersionInfo versionInfo) {
        return new ClientVersionRequest(requestContext, versionInfo).getStore();
    }

    /**
     * mb/udt: the push token.
     */
    public Action upload(UploadInfo uploadInfo) {
        // Unlike the other requests, this one takes no RequestContext.
        return new UploadTrafficRequest(uploadInfo).getStore();
    }

    /**
     * srv/gsi: asks for the server list again, which reconnects the socket.
     */
    public Action applyConfig(ConfigSnapshot snapshot) {
        // The Action comes from getSecondaryKey, not from getStore like the other requests.
        return new ServiceInfoCommand(snapshot).getSecondaryKey();
    }

    /**
     * auth/ct: checks a token pair; the result reaches the session listeners (onToken), which store
     * it.
     */
    public void applyToken(TokenInfo tokenInfo) {
        // The request is started for its effect only, so the caller gets nothing to wait on.
        new TokenRequest(ClientContext.get(), tokenInfo).getStore();
    }

    /**
     * auth/rt: a new token pair for the stored refresh token; the result reaches the session
     * listeners (onRefresh), which retry a failure up to three times.
     */
    public Action startSync(String channel) {
        // Starts at attempt 0, meaning there was no earlier failure.
        return retrySync(channel, 0);
    }

    /**
     * auth/rt again; attempt counts the earlier failures.
     */
    public Action retrySync(String channel, int attempt) {
        // Reads the refresh token at call time, so each retry uses whatever token AccountManager
        // holds at that moment.
        RefreshInfo refreshInfo = new RefreshInfo(AccountManager.getInstance().getRefreshToken());
        return new RefreshTokenRequest(ClientContext.get(), refreshInfo, attempt).getStore();
    }

    /**
     * usr/lo.
     */
    public Action logout(RequestContext requestContext) {
        return new UserLogoutAction(requestContext).buildAction();
    }

    /**
     * Forgets the session the server ended: its tokens and the user.
     */
    public void reset() {
        // The account session is cleared before the current user.
        AccountManager.getInstance().clearSession();
        CurrentUserManager.getInstance().clearUser();
    }

    /**
     * Ends the state CacheManager.startUp began, once the new session is up.
     */
    public void disable() {
        // After this call, CacheManager stays disabled until something enables it again.
        CacheManager.getInstance().setEnabled(false);
    }
}

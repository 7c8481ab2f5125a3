/*
 * Extends AbstractProfiles and exposes it as a lazily created singleton whose own methods each
 * forward to one CacheManager request builder. The typed requests go through applyUpdate,
 * applyPatch, applyDelta, applyBatch and applyFilter. removeItem and archiveItem build requests
 * from the context alone, and refresh builds one from nothing. isEnabled reports CacheManager's
 * flag. Each pairing is fixed by the method body, for example applyUpdate reaches newDeleteRequest
 * and removeItem reaches newLoadRequest.
 */
package com.d.b.a.facade;

import com.d.b.a.data.CacheManager;
import com.app.client.app.feature.card.net.model.request.common.ActionRequest;
import com.app.client.app.feature.card.net.model.request.common.DetailedRequest;
import com.app.client.app.feature.card.net.model.request.common.ProfileRequest;
import com.app.client.app.feature.card.net.model.request.common.ReportPayload;
import com.app.client.app.feature.card.net.model.request.common.ReportRequest;
import com.d.a.b.a.util.Action;
import com.client.sdk.core.common.base.AbstractProfiles;
import com.d.a.b.a.o.c.RequestContext;

public final class ProfileFacade extends AbstractProfiles {
    private static class SingletonHolder {
        private static final ProfileFacade instance = new ProfileFacade();
    }

    /**
     * The private constructor keeps getInstance as the only source of this AbstractProfiles
     * subclass.
     */
    private ProfileFacade() {
    }

    public static ProfileFacade getInstance() {
        return SingletonHolder.instance;
    }

    private CacheManager getProvider() {
        return CacheManager.getInstance();
    }

    /**
     * The context goes first and the ActionRequest second, and nothing is validated before the
     * call.
     */
    public Action applyUpdate(RequestContext requestContext, ActionRequest request) {
        return getProvider().newDeleteRequest(requestContext, request);
    }

    public Action applyPatch(RequestContext requestContext, ReportPayload payloadRequest) {
        return getProvider().newUpdateRequest(requestContext, payloadRequest);
    }

    public Action applyDelta(RequestContext requestContext, ReportRequest request) {
        return getProvider().newInsertRequest(requestContext, request);
    }

    public Action applyBatch(RequestContext requestContext, DetailedRequest detailedRequest) {
        return getProvider().newQueryRequest(requestContext, detailedRequest);
    }

    public Action applyFilter(RequestContext requestContext, ProfileRequest request) {
        return getProvider().newBatchRequest(requestContext, request);
    }

    public Action removeItem(RequestContext requestContext) {
        return getProvider().newLoadRequest(requestContext);
    }

    public Action archiveItem(RequestContext requestContext) {
        return getProvider().newSyncRequest(requestContext);
    }

    /**
     * Read from CacheManager on each call and never stored here, so it tracks any change made
     * there.
     */
    public boolean isEnabled() {
        return getProvider().isEnabled();
    }

    /**
     * Unlike the other builders, newStatusRequest takes no RequestContext.
     */
    public Action refresh() {
        return getProvider().newStatusRequest();
    }
}

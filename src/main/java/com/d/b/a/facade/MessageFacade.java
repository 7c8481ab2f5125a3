/*
 * Routes message-related calls from one lazily created singleton to two data singletons:
 * queueRange and queueByHandle build requests through CacheManager, while sendPacket, sendEvent
 * and flush go to QueryRunner. Arguments are reordered only where the targets expect it. The
 * RequestContext moves to first place for CacheManager and to second place for runPacket.
 */
package com.d.b.a.facade;

import com.d.b.a.data.CacheManager;
import com.d.b.a.data.QueryRunner;
import com.app.client.app.feature.card.net.model.request.common.TypedRequest;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.model.ErrorReport;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.b.LogInfo;

public final class MessageFacade {
    private static class SingletonHolder {
        private static final MessageFacade instance = new MessageFacade();
    }

    private MessageFacade() {
    }

    public static MessageFacade getInstance() {
        return SingletonHolder.instance;
    }

    private QueryRunner delegate() {
        return QueryRunner.getInstance();
    }

    private CacheManager getProvider() {
        return CacheManager.getInstance();
    }

    /**
     * startIndex and batchSize keep their order after the context, so queueRange(20, 10, ctx)
     * becomes newRangeRequest(ctx, 20, 10); no bounds are checked here.
     */
    public Action queueRange(int startIndex, int batchSize, RequestContext requestContext) {
        return getProvider().newRangeRequest(requestContext, startIndex, batchSize);
    }

    public Action queueByHandle(ErrorReport report, RequestContext requestContext) {
        return getProvider().newReportRequest(requestContext, report);
    }

    public Action sendPacket(RequestContext requestContext, LogInfo packet) {
        return delegate().runPacket(packet, requestContext);
    }

    public Action sendEvent(RequestContext requestContext, TypedRequest event) {
        return delegate().runQuery(requestContext, event);
    }

    /**
     * Takes no context and returns QueryRunner.getResults directly.
     */
    public Action flush() {
        return delegate().getResults();
    }
}

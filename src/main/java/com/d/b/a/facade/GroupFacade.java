/*
 * Offers a lazily created singleton that turns per-conversation calls into TimedRequests actions.
 * The two store methods go to newTimedRequest or newKeyedRequest, and the two remove methods go to
 * newTimedDelete or newKeyedDelete. The type of the third argument, a ReportReason or a String
 * key, picks the target, and that argument is forwarded unchanged along with the context and
 * conversation id.
 */
package com.d.b.a.facade;

import com.d.b.a.data.TimedRequests;
import com.example.app.core.model.type.ReportReason;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.o.c.RequestContext;

public final class GroupFacade {
    private static class SingletonHolder {
        private static final GroupFacade instance = new GroupFacade();
    }

    private GroupFacade() {
    }

    public static GroupFacade getInstance() {
        return SingletonHolder.instance;
    }

    private TimedRequests getStore() {
        return TimedRequests.getInstance();
    }

    public Action storeWithFilter(RequestContext requestContext, long conversationId, ReportReason reason) {
        return getStore().newTimedRequest(requestContext, conversationId, reason);
    }

    public Action storeByName(RequestContext requestContext, long conversationId, String key) {
        return getStore().newKeyedRequest(requestContext, conversationId, key);
    }

    /**
     * Takes exactly the same arguments as storeWithFilter; the only difference is that it calls
     * the delete builder.
     */
    public Action removeWithFilter(RequestContext requestContext, long conversationId, ReportReason reason) {
        return getStore().newTimedDelete(requestContext, conversationId, reason);
    }

    public Action removeByName(RequestContext requestContext, long conversationId, String key) {
        return getStore().newKeyedDelete(requestContext, conversationId, key);
    }
}

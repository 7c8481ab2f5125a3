/*
 * Provides a lazily created singleton whose only operation, storeById, forwards a request context
 * and item id to CountRequests.newCountRequest and returns the resulting Action unchanged, looking
 * CountRequests up on each call.
 */
package com.d.b.a.facade;

import com.d.b.a.data.CountRequests;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.o.c.RequestContext;

public final class ContactFacade {
    private static class SingletonHolder {
        private static final ContactFacade instance = new ContactFacade();
    }

    private ContactFacade() {
    }

    public static ContactFacade getInstance() {
        return SingletonHolder.instance;
    }

    private CountRequests getStore() {
        return CountRequests.getInstance();
    }

    public Action storeById(RequestContext requestContext, long itemId) {
        return getStore().newCountRequest(requestContext, itemId);
    }
}

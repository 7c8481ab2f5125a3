/*
 * Builds the one profile request as an Action by wrapping the id in a TimedRequest and returning
 * what the command's getSecondaryKey yields; it keeps no state.
 */
package com.d.b.a.data;

import com.app.client.app.feature.card.net.model.request.timed.TimedRequest;
import com.app.client.core.feature.remote.api.command.user.UserInfoCommand;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.util.Action;

/**
 * The profile request behind ContactFacade.
 */
public final class CountRequests {
    private static class SingletonHolder {
        private static final CountRequests instance = new CountRequests();
    }

    private CountRequests() {
    }

    public static CountRequests getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * usr/i: the public profile of user itemId.
     */
    public Action newCountRequest(RequestContext requestContext, long itemId) {
        // itemId is passed on unchecked, and asking for the same id twice builds two separate
        // commands.
        return new UserInfoCommand(requestContext, new TimedRequest(itemId)).getSecondaryKey();
    }
}

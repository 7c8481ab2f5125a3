/*
 * Loads user info from the "usr/i" endpoint. getSecondaryKey sends TuidParams built from the
 * stored TimedRequest, and ProfileResponseParser parses the response text into the OfferHolder
 * that initBody creates.
 */
package com.app.client.core.feature.remote.api.command.user;

import com.app.framework.lib.core.annotations.Endpoint;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.util.Action;
import com.app.client.core.service.remote.api.transport.event.offer.OfferHolder;
import com.app.client.app.feature.card.net.model.request.timed.TimedRequest;
import com.app.client.app.feature.card.net.api.base.BaseCardAction;
import com.app.client.core.api.http.service.parser.profile.ProfileResponseParser;
import com.app.client.main.net.api.request.params.tuid.TuidParams;

@Endpoint(value = "usr/i")
public final class UserInfoCommand extends BaseCardAction {

    /**
     * Read by getSecondaryKey on each call.
     */
    private final TimedRequest request;

    public UserInfoCommand(RequestContext context, TimedRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    protected void initBody() {
        body = new OfferHolder();
    }

    @Override
    protected void onResponseText(String responseText) throws ParseException {
        // The cast holds because initBody stores an OfferHolder in body.
        ProfileResponseParser.fillProfile(responseText, (OfferHolder) body);
    }

    public Action getSecondaryKey() {
        return send(TuidParams.fromTuid(request));
    }
}

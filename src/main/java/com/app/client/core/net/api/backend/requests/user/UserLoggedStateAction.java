/*
 * Sends a ReportPayload as a signed request under the "usr/lggst" alias, mapped by DeviceMapper,
 * with a new Timespan as its body. TokenResponseParser parses the reply text into that Timespan,
 * and the prepared event, cast to Timespan, goes to LogoutEventHandler.onLogout.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.c.request.SignedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.api.http.service.handler.account.LogoutEventHandler;
import com.app.client.app.feature.card.net.model.request.common.ReportPayload;
import com.app.client.core.service.remote.api.transport.event.result.Timespan;
import com.app.client.core.api.http.service.parser.account.TokenResponseParser;

@TableAlias(value = "usr/lggst")
public final class UserLoggedStateAction extends SignedRequest {

    private final ReportPayload data;

    public UserLoggedStateAction(final RequestContext context, final ReportPayload data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void initBody() {
        body = new Timespan();
    }

    @Override
    protected void onBodyPrepared(final NetEvent event) {
        // Every event is passed on, success or failure. An event that is not a Timespan makes the
        // cast throw ClassCastException.
        new LogoutEventHandler().onLogout((Timespan) event);
    }

    @Override
    protected void onResponseText(final String text) throws ParseException {
        TokenResponseParser.fillToken(text, (Timespan) body);
    }

    public Action buildAction() {
        return sendSigned(com.app.feature.cards.data.remote.api.mapper.client.DeviceMapper.toDeviceMap(data));
    }
}

/*
 * Sends a signed "sms/sc" request whose SessionParams come from an ActionRequest. initBody builds
 * the SegmentRef body from that same request. HrResponseParser fills the body from the response
 * text, and the body is posted on EventBus2 when the command finishes.
 */
package com.app.client.core.feature.remote.api.command.service;

import com.app.framework.lib.core.annotations.Endpoint;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.SignedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.event.bus.EventBus2;
import com.app.client.core.service.remote.api.transport.event.holder.SegmentRef;
import com.app.client.app.feature.card.net.model.request.common.ActionRequest;
import com.app.client.core.api.http.service.parser.config.HrResponseParser;
import com.app.client.main.net.api.request.params.action.SessionParams;

@Endpoint(value = "sms/sc")
public final class SmsSendCommand extends SignedRequest<SegmentRef, SegmentRef> {

    private final ActionRequest request;

    public SmsSendCommand(RequestContext context, ActionRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    protected void initBody() {
        // The body is built from the same request that getStore sends.
        body = new SegmentRef(request);
    }

    @Override
    protected void onResponseText(String responseText) throws ParseException {
        // Parses into the body that initBody creates, so initBody must have run first.
        HrResponseParser.fillHr(responseText, body);
    }

    @Override
    protected void onFinished() {
        EventBus2.getInstance().post(body);
    }

    public Action getStore() {
        return sendSigned(SessionParams.fromSession(request));
    }
}

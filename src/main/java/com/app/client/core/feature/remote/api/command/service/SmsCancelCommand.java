/*
 * Sends a signed "sms/cc" request built as MessageParams from a ProfileRequest; when it finishes,
 * it removes the body from EventBus2 rather than posting it.
 */
package com.app.client.core.feature.remote.api.command.service;

import com.app.framework.lib.core.annotations.Endpoint;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.SignedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.event.bus.EventBus2;
import com.app.client.app.feature.card.net.model.request.common.ProfileRequest;
import com.app.client.main.net.api.request.params.action.MessageParams;

@Endpoint(value = "sms/cc")
public final class SmsCancelCommand extends SignedRequest {

    /**
     * Source of the MessageParams that getStore builds.
     */
    private final ProfileRequest request;

    public SmsCancelCommand(RequestContext context, ProfileRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    protected void onFinished() {
        EventBus2.getInstance().remove(body);
    }

    /**
     * Each call builds new params from the stored request and sends them signed.
     */
    public Action getStore() {
        return sendSigned(MessageParams.fromMessage(request));
    }
}

/*
 * Sends card/sprd for one Toggled value: initBody wraps it in a RetryState body, and send maps it
 * with PdLocationMapper before calling sendDefault.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.feature.cards.data.remote.api.mapper.card.PdLocationMapper;
import com.app.client.core.service.remote.api.transport.request.param.Toggled;
import com.d.b.a.l.a.b.b.a.a.RetryState;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

@TableAlias("card/sprd") public final class CardSprdAction extends EncryptedRequest {

    private final Toggled request;

    public CardSprdAction(RequestContext context, Toggled location) {
        super(context);
        request = location;
    }

    @Override
    protected void initBody() {
        // The body and the sent map come from the same final field, so they cannot drift apart
        // after construction.
        body = new RetryState(request);
    }

    public Action send() {
        return sendDefault(PdLocationMapper.toPdLocationMap(request));
    }
}

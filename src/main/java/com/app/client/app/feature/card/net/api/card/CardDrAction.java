/*
 * Sends the card/dr request for one Weight, kept in the request field; initBody wraps it in an
 * ErrorState body and send maps it with ReferenceMapper.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.feature.cards.data.remote.api.mapper.card.ReferenceMapper;
import com.app.client.core.service.remote.api.transport.request.param.Weight;
import com.d.b.a.l.a.b.b.a.a.ErrorState;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

@TableAlias("card/dr") public final class CardDrAction extends EncryptedRequest {

    private final Weight request;

    public CardDrAction(RequestContext context, Weight reference) {
        super(context);
        request = reference;
    }

    @Override
    protected void initBody() {
        body = new ErrorState(request);
    }

    public Action send() {
        // The request field is final and set once in the constructor, so each call to send maps
        // the same Weight.
        return sendDefault(ReferenceMapper.toReferenceMap(request));
    }
}

/*
 * Sends the card/dcrd request for one Score: the constructor stores it, initBody wraps it in a
 * LoadingState body, and send maps it with CardIdOnlyMapper before handing it to sendDefault.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.feature.cards.data.remote.api.mapper.card.CardIdOnlyMapper;
import com.app.client.core.service.remote.api.transport.request.param.Score;
import com.d.b.a.l.a.b.b.a.a.LoadingState;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

@TableAlias("card/dcrd") public final class CardDcrdAction extends EncryptedRequest {

    private final Score request;

    public CardDcrdAction(RequestContext context, Score uuid) {
        super(context);
        request = uuid;
    }

    @Override
    protected void initBody() {
        body = new LoadingState(request);
    }

    public Action send() {
        // The mapper reads the same Score the body holds, so the body and the sent fields come
        // from one value.
        return sendDefault(CardIdOnlyMapper.toCardIdOnlyMap(request));
    }
}

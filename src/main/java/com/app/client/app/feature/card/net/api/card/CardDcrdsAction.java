/*
 * Sends the card/dcrds request for an IdList, which initBody wraps in an EmptyState body and send
 * maps with CardIdsMapper for sendDefault.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.feature.cards.data.remote.api.mapper.card.CardIdsMapper;
import com.app.client.core.service.remote.api.transport.request.param.IdList;
import com.d.b.a.l.a.b.b.a.a.EmptyState;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

@TableAlias("card/dcrds") public final class CardDcrdsAction extends EncryptedRequest {

    private final IdList request;

    public CardDcrdsAction(RequestContext context, IdList limit) {
        super(context);
        request = limit;
    }

    @Override
    protected void initBody() {
        // Built from the same IdList that send maps, so the body and the sent request never
        // describe different ids.
        body = new EmptyState(request);
    }

    public Action send() {
        return sendDefault(CardIdsMapper.toCardIdsMap(request));
    }
}

/*
 * Sends card/rl for one Paging and parses the reply into a CardListState with CreditListParser.
 * send maps the Paging with CardReferenceMapper, and nothing here forwards the parsed list to a
 * repository.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.feature.cards.data.remote.api.mapper.card.CardReferenceMapper;
import com.app.client.core.service.remote.api.transport.request.param.Paging;
import com.d.b.a.l.a.b.b.a.a.CardListState;
import com.app.client.core.feature.remote.api.parser.credit.CreditListParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

@TableAlias("card/rl") public final class CardRlAction extends EncryptedRequest {

    private final Paging request;

    public CardRlAction(RequestContext context, Paging reference) {
        super(context);
        request = reference;
    }

    /**
     * The body holds the same Paging that send maps. The onResponseText cast depends
     * on this type.
     */
    @Override
    protected void initBody() {
        body = new CardListState(request);
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        // Writes into the existing body, so the parsed list and the Paging it was built from live
        // in one object.
        CreditListParser.parse(response, (CardListState) body);
    }

    public Action send() {
        // Maps the stored Paging for sendDefault and returns the Action it yields.
        return sendDefault(CardReferenceMapper.toCardReferenceMap(request));
    }
}

/*
 * Sends card/issue for one Query and passes the parsed result to CardRepository. initBody builds a
 * CardHolderDetailState from the Query, and send maps the Query with CardDetailsMapper.
 * CreditBasicParser fills the body from the response, and onBodyPrepared hands that body to
 * onCardIssued.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.data.CardRepository;
import com.app.feature.cards.data.remote.api.mapper.card.CardDetailsMapper;
import com.app.client.core.service.remote.api.transport.request.param.Query;
import com.d.b.a.l.a.b.b.a.a.CardHolderDetailState;
import com.app.client.core.feature.remote.api.parser.credit.CreditBasicParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.b.a.NetEvent;

@TableAlias("card/issue") public final class CardIssueAction extends EncryptedRequest {

    private final Query request;

    public CardIssueAction(RequestContext context, Query reference) {
        super(context);
        request = reference;
    }

    @Override
    protected void initBody() {
        body = new CardHolderDetailState(request);
    }

    @Override
    protected void onBodyPrepared(NetEvent message) {
        // Reads the body field, not the message argument, and has no success check, so
        // onCardIssued receives failed results as well.
        CardRepository.getInstance().onCardIssued((CardHolderDetailState) body);
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        CreditBasicParser.parse(response, (CardHolderDetailState) body);
    }

    public Action send() {
        return sendDefault(CardDetailsMapper.toCardDetailsMap(request));
    }
}

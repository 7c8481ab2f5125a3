/*
 * Sends card/reply for one Price and parses the reply into a CardDetailState with
 * CreditReportParser. The Price is mapped with UuidCardMapper for sendDefault; no onBodyPrepared
 * override here passes the parsed body to a repository.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.feature.cards.data.remote.api.mapper.card.UuidCardMapper;
import com.app.client.core.service.remote.api.transport.request.param.Price;
import com.d.b.a.l.a.b.b.a.a.CardDetailState;
import com.app.client.core.feature.remote.api.parser.credit.CreditReportParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

@TableAlias("card/reply") public final class CardReplyAction extends EncryptedRequest {

    private final Price request;

    public CardReplyAction(RequestContext context, Price line) {
        super(context);
        request = line;
    }

    /**
     * The body is built from the same Price that send maps, so the request and its result
     * share one source.
     */
    @Override
    protected void initBody() {
        body = new CardDetailState(request);
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        // Casts the body to CardDetailState, so initBody must keep building that type or parsing
        // fails with a ClassCastException.
        CreditReportParser.parse(response, (CardDetailState) body);
    }

    public Action send() {
        return sendDefault(UuidCardMapper.toUuidCardMap(request));
    }
}

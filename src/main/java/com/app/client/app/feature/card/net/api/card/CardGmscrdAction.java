/*
 * Loads card/gmscrd results for a Batch into CardRepository. The body starts as an empty
 * SearchResultState, and CreditOverviewParser fills it. On success, onBodyPrepared either appends
 * the items or stores them as saved items.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.data.CardRepository;
import com.app.feature.cards.data.remote.api.mapper.card.CsrMapper;
import com.app.client.core.service.remote.api.transport.request.param.Batch;
import com.d.b.a.l.a.b.b.a.a.SearchResultState;
import com.app.client.core.feature.remote.api.parser.credit.CreditOverviewParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.b.a.NetEvent;
import java.util.List;

@TableAlias("card/gmscrd") public final class CardGmscrdAction extends EncryptedRequest {

    private final Batch request;

    public CardGmscrdAction(RequestContext context, Batch reference) {
        super(context);
        request = reference;
    }

    @Override
    protected void initBody() {
        body = new SearchResultState();
    }

    @Override
    protected void onBodyPrepared(NetEvent message) {
        // The cast sits inside the success check, so a failed message is ignored whatever its
        // type.
        if (message.isSuccessful()) {
            SearchResultState timeline = (SearchResultState) message;
            // With a token the items go through appendItems, the same call the card/gcrd action
            // uses; without one they go to setSavedItems rather than setItems.
            if (request.getToken().isPresent()) {
                CardRepository.getInstance().appendItems((List) timeline.getItems());
            } else {
                CardRepository.getInstance().setSavedItems(timeline.getItems());
            }
        }
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        CreditOverviewParser.parse(response, (SearchResultState) body);
    }

    public Action send() {
        return sendDefault(CsrMapper.toCsrMap(request));
    }
}

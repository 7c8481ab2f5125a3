/*
 * Loads card/gmcrdl results for a Batch into CardRepository. initBody builds a TimelineState from
 * the Batch, and CreditSummaryParser fills it from the response text. onBodyPrepared writes its
 * items to the repository once the result is successful.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.data.CardRepository;
import com.app.feature.cards.data.remote.api.mapper.card.CsrMapper;
import com.app.client.core.service.remote.api.transport.request.param.Batch;
import com.d.b.a.l.a.b.b.a.a.TimelineState;
import com.app.client.core.feature.remote.api.parser.credit.CreditSummaryParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.b.a.NetEvent;
import java.util.List;

@TableAlias("card/gmcrdl") public final class CardGmcrdlAction extends EncryptedRequest {

    private final Batch request;

    public CardGmcrdlAction(RequestContext context, Batch reference) {
        super(context);
        request = reference;
    }

    @Override
    protected void initBody() {
        body = new TimelineState(request);
    }

    @Override
    protected void onBodyPrepared(NetEvent message) {
        // The cast comes before the success check, so every message that reaches here, failed or
        // not, must be a TimelineState.
        TimelineState timeline = (TimelineState) message;
        if (timeline.isSuccessful()) {
            // A Batch with a token merges the items into those stored; without a token the stored
            // items are replaced.
            if (request.getToken().isPresent()) {
                CardRepository.getInstance().mergeItems((List) timeline.getItems());
            } else {
                CardRepository.getInstance().setItems(timeline.getItems());
            }
        }
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        CreditSummaryParser.parse(response, (TimelineState) body);
    }

    public Action send() {
        return sendDefault(CsrMapper.toCsrMap(request));
    }
}

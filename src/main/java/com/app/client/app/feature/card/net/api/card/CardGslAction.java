/*
 * Loads card/gsl results for a Batch and reports them to CardRepository whether or not the request
 * succeeded. The body starts as an empty FeedState, and CreditSettingsParser fills it from the
 * response text. onBodyPrepared hands its items to onSharedLoaded on success or to onSharedFailed
 * otherwise.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.data.CardRepository;
import com.app.feature.cards.data.remote.api.mapper.card.CsrMapper;
import com.app.client.core.service.remote.api.transport.request.param.Batch;
import com.d.b.a.l.a.b.b.a.a.FeedState;
import com.app.client.core.feature.remote.api.parser.credit.CreditSettingsParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.b.a.NetEvent;

@TableAlias("card/gsl") public final class CardGslAction extends EncryptedRequest {

    private final Batch request;

    public CardGslAction(RequestContext context, Batch reference) {
        super(context);
        request = reference;
    }

    @Override
    protected void initBody() {
        body = new FeedState();
    }

    @Override
    protected void onBodyPrepared(NetEvent message) {
        // The cast comes before the check, so both outcomes need a FeedState message.
        FeedState timeline = (FeedState) message;
        if (message.isSuccessful()) {
            CardRepository.getInstance().onSharedLoaded(timeline.getItems());
        } else {
            // The failure path still passes the items, so the repository receives whatever the
            // body holds for a failed result.
            CardRepository.getInstance().onSharedFailed(timeline.getItems());
        }
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        CreditSettingsParser.parse(response, (FeedState) body);
    }

    public Action send() {
        return sendDefault(CsrMapper.toCsrMap(request));
    }
}

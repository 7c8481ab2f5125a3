/*
 * Sends the card/gcrdbh request for one Caption and parses the reply into a CardHolderState.
 * initBody builds that state from the Caption, and send maps the Caption with HashMapper.
 * onResponseText fills the body with CreditParser; nothing here passes the parsed body on to a
 * repository.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.feature.cards.data.remote.api.mapper.card.HashMapper;
import com.app.client.core.service.remote.api.transport.request.param.Caption;
import com.d.b.a.l.a.b.b.a.a.CardHolderState;
import com.app.client.core.feature.remote.api.parser.credit.CreditParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

@TableAlias("card/gcrdbh") public final class CardGcrdbhAction extends EncryptedRequest {

    private final Caption request;

    public CardGcrdbhAction(RequestContext context, Caption reference) {
        super(context);
        request = reference;
    }

    /**
     * The body holds the same Caption that send maps. The onResponseText cast depends on this
     * type.
     */
    @Override
    protected void initBody() {
        body = new CardHolderState(request);
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        // Fills the body built by initBody in place instead of returning a new state.
        CreditParser.parse(response, (CardHolderState) body);
    }

    public Action send() {
        return sendDefault(HashMapper.toHashMap(request));
    }
}

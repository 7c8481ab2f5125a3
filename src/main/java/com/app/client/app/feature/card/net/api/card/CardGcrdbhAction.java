package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.feature.card.net.mapping.card.HolderParamsMapper;
import com.app.client.app.feature.card.net.model.request.params.HolderParams;
import com.d.b.a.l.a.b.b.a.a.CardHolderState;
import com.app.client.core.feature.remote.api.parser.credit.CreditParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

/**
 * There is no onBodyPrepared override, so the parsed CardHolderState is not stored anywhere by
 * this class.
 */
@TableAlias("card/gcrdbh") public final class CardGcrdbhAction extends EncryptedRequest {

    private final HolderParams request;

    public CardGcrdbhAction(RequestContext context, HolderParams reference) {
        super(context);
        request = reference;
    }

    /**
     * The body holds the same HolderParams that send maps. The onResponseText cast depends on this
     * type.
     */
    @Override
    protected void initBody() {
        body = new CardHolderState(request);
    }

    /**
     * Parses into the body from initBody. The cast fails if initBody builds another type.
     */
    @Override
    protected void onResponseText(String response) throws ParseException {
        CreditParser.parse(response, (CardHolderState) body);
    }

    public Action send() {
        return sendDefault(HolderParamsMapper.toHashMap(request));
    }
}

package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.feature.card.net.mapping.card.ReferenceParamsMapper;
import com.app.client.app.feature.card.net.model.request.params.ReferenceParams;
import com.d.b.a.l.a.b.b.a.a.ErrorState;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

/**
 * Builds an ErrorState from the params but overrides neither onResponseText nor onBodyPrepared.
 * This class never parses or stores the response.
 */
@TableAlias("card/dr") public final class CardDrAction extends EncryptedRequest {

    private final ReferenceParams request;

    public CardDrAction(RequestContext context, ReferenceParams reference) {
        super(context);
        request = reference;
    }

    @Override
    protected void initBody() {
        body = new ErrorState(request);
    }

    public Action send() {
        return sendDefault(ReferenceParamsMapper.toReferenceMap(request));
    }
}

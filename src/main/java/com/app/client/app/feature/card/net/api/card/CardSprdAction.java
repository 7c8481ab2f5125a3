package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.feature.card.net.mapping.card.LocationParamsMapper;
import com.app.client.app.feature.card.net.model.request.params.LocationParams;
import com.d.b.a.l.a.b.b.a.a.RetryState;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;

/**
 * Builds a RetryState from the params but overrides neither onResponseText nor onBodyPrepared.
 * This class never parses or stores the response.
 */
@TableAlias("card/sprd") public final class CardSprdAction extends EncryptedRequest {

    private final LocationParams request;

    public CardSprdAction(RequestContext context, LocationParams location) {
        super(context);
        request = location;
    }

    @Override
    protected void initBody() {
        body = new RetryState(request);
    }

    public Action send() {
        return sendDefault(LocationParamsMapper.toPdLocationMap(request));
    }
}

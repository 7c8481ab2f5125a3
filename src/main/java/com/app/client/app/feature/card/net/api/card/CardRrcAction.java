/*
 * Sends card/rrc for one TimeValue, mapped with CrdidMapper, and passes every prepared message to
 * a new ClearDataHandler. There is no initBody override here, so the body is whatever
 * EncryptedRequest sets up.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.client.core.api.http.service.handler.basic.ClearDataHandler;
import com.app.feature.cards.data.remote.api.mapper.card.CrdidMapper;
import com.app.client.core.service.remote.api.transport.request.param.TimeValue;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.b.a.NetEvent;

@TableAlias("card/rrc") public final class CardRrcAction extends EncryptedRequest {

    private final TimeValue request;

    public CardRrcAction(RequestContext context, TimeValue limit) {
        super(context);
        request = limit;
    }

    @Override
    protected void onBodyPrepared(NetEvent message) {
        // There is no success check, so onBasicEvent sees failed and successful messages alike.
        new ClearDataHandler().onBasicEvent(message);
    }

    public Action send() {
        return sendDefault(CrdidMapper.toCrdidMap(request));
    }
}

/*
 * Sends the card/gunrdc request without parameters. UnrepaidDetailParser fills its CountState
 * body, which is then handed to a new CountHandler for every prepared message, success or failure.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.client.core.api.http.service.handler.basic.CountHandler;
import com.d.b.a.l.a.b.b.a.a.CountState;
import com.app.client.core.feature.remote.api.parser.credit.UnrepaidDetailParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.b.a.NetEvent;

@TableAlias("card/gunrdc") public final class CardGunrdcAction extends EncryptedRequest {

    public CardGunrdcAction(RequestContext context) {
        super(context);
    }

    @Override
    protected void initBody() {
        body = new CountState();
    }

    @Override
    protected void onBodyPrepared(NetEvent message) {
        // A new handler is built on each call, so nothing is kept on a handler instance between
        // responses.
        new CountHandler().onCountEvent((CountState) message);
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        UnrepaidDetailParser.parse(response, (CountState) body);
    }

    public Action send() {
        // With no request field to map, send returns getPrimaryKey() rather than calling
        // sendDefault.
        return getPrimaryKey();
    }
}

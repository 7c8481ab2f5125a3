/*
 * Sends a FlagState as an encrypted request under the "usr/es" alias, with a RouteRef built from
 * the same FlagState as its body. Every prepared event is handed to
 * SettingsEventHandler.onLoginEvent.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.api.http.service.handler.account.SettingsEventHandler;
import com.app.client.app.feature.card.net.model.request.values.FlagState;
import com.app.client.core.service.remote.api.transport.event.result.RouteRef;

@TableAlias(value = "usr/es")
public final class UserEditsAction extends EncryptedRequest {

    private final FlagState data;

    public UserEditsAction(final RequestContext context, final FlagState data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void initBody() {
        body = new RouteRef(data);
    }

    @Override
    protected void onBodyPrepared(final NetEvent event) {
        // There is no success check here, so failed events reach the handler too, and each event
        // gets a newly created SettingsEventHandler.
        new SettingsEventHandler().onLoginEvent(event);
    }

    public Action buildAction() {
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.client.EventMapper.toEventMap(data));
    }
}

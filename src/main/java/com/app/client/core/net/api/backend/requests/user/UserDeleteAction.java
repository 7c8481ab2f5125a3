package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.example.app.core.model.user.CurrentUserManager;
import com.app.client.app.feature.card.net.model.request.values.LabelValue;
import com.app.client.core.service.remote.api.transport.event.result.TariffRef;

/**
 * Same "usr/e" alias as UserEditAction; this one sends the nickname (a LabelValue map) rather
 * than the avatar.
 */
@TableAlias(value = "usr/e")
public final class UserDeleteAction extends EncryptedRequest {

    private final LabelValue data;

    public UserDeleteAction(final RequestContext context, final LabelValue data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void initBody() {
        body = new TariffRef(data);
    }

    @Override
    protected void onBodyPrepared(final NetEvent event) {
        // The nickname changes only on success, and the event must be a TariffRef or the cast throws.
        if (event.isSuccess()) {
            CurrentUserManager.getInstance().setNickname(((TariffRef) event).getTariff().getText());
        }
    }

    public Action buildAction() {
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.client.UnkMapper.toUnkMap(data));
    }
}

/*
 * Sends a StringValue as an encrypted request under the "usr/e" alias, which UserDeleteAction also
 * uses. On a successful reply it copies the text from the event's service into CurrentUserManager
 * as the avatar URL. The same StringValue serves twice: it is wrapped in the ServiceRef body and
 * mapped by PtMapper for the payload.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.example.app.core.model.user.CurrentUserManager;
import com.app.client.app.feature.card.net.model.request.values.StringValue;
import com.app.client.core.service.remote.api.transport.event.result.ServiceRef;

@TableAlias(value = "usr/e")
public final class UserEditAction extends EncryptedRequest {

    private final StringValue data;

    public UserEditAction(final RequestContext context, final StringValue data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void initBody() {
        body = new ServiceRef(data);
    }

    /**
     * The avatar reaches CurrentUserManager only when the event reports success; on failure the
     * stored one stays as it was.
     */
    @Override
    protected void onBodyPrepared(final NetEvent event) {
        if (event.isSuccess()) {
            // The cast requires the event to be a ServiceRef; any other event type throws
            // ClassCastException before the avatar is touched.
            CurrentUserManager.getInstance().setAvatarUrl(((ServiceRef) event).getService().getText());
        }
    }

    public Action buildAction() {
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.client.PtMapper.toPtMap(data));
    }
}

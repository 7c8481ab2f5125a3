/*
 * Sends an encrypted request under the "usr/lo" alias with no payload or body of its own.
 * buildAction returns getPrimaryKey(), and each prepared event goes unchanged to a newly created
 * LogoutHandler.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.api.http.service.handler.account.LogoutHandler;

@TableAlias(value = "usr/lo")
public final class UserLogoutAction extends EncryptedRequest {

    public UserLogoutAction(final RequestContext context) {
        super(context);
    }

    @Override
    protected void onBodyPrepared(final NetEvent event) {
        new LogoutHandler().onLogoutEvent(event);
    }

    public Action buildAction() {
        return getPrimaryKey();
    }
}

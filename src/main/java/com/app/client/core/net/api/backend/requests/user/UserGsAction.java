/*
 * Sends an encrypted request with no payload of its own under the "usr/gs" alias. The reply text
 * is parsed into a LegHolder body, and its leg is stored in CurrentUserManager as the notification
 * settings.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.example.app.core.model.user.CurrentUserManager;
import com.app.client.core.service.remote.api.transport.event.result.LegHolder;
import com.app.client.core.api.http.service.parser.account.AuthResponseParser;

@TableAlias(value = "usr/gs")
public final class UserGsAction extends EncryptedRequest {

    public UserGsAction(final RequestContext context) {
        super(context);
    }

    @Override
    protected void initBody() {
        body = new LegHolder();
    }

    @Override
    protected void onResponseText(final String text) throws ParseException {
        // Parsing must come first because the next line reads the leg the parser fills in. A
        // ParseException leaves the stored settings unchanged.
        AuthResponseParser.fillAuth(text, (LegHolder) body);
        CurrentUserManager.getInstance().setNotificationSettings(((LegHolder) body).getLeg());
    }

    public Action buildAction() {
        return getPrimaryKey();
    }
}

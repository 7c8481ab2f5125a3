/*
 * Sends a ReportRequest under the "usr/lg" alias, signed when the request is already submitted and
 * encrypted otherwise. buildAction records that choice in loginPending, and onBeforeSend copies it
 * into the SearchResult body as its active flag. The reply text is parsed into that body, and the
 * prepared event goes to LoginSuccessHandler.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.c.request.SignedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.api.http.service.handler.account.LoginSuccessHandler;
import com.app.client.app.feature.card.net.model.request.common.ReportRequest;
import com.app.client.core.service.remote.api.transport.event.result.SearchResult;
import com.app.client.core.api.http.service.parser.account.LoginResponseParser;

@TableAlias(value = "usr/lg")
public final class UserLoginAction extends SignedRequest {

    private final ReportRequest data;

    /**
     * Only buildAction writes this field and only onBeforeSend reads it. Until buildAction has run
     * it holds the default false, so calling onBeforeSend earlier marks the body inactive.
     */
    private boolean loginPending;

    public UserLoginAction(final RequestContext context, final ReportRequest data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void initBody() {
        body = new SearchResult(data);
    }

    @Override
    protected void onBodyPrepared(final NetEvent event) {
        new LoginSuccessHandler().onLoginSuccess((SearchResult) event);
    }

    @Override
    protected void onResponseText(final String text) throws ParseException {
        LoginResponseParser.fillLogin(text, (SearchResult) body);
    }

    /**
     * For example, when data.isSubmitted() is true, buildAction stores false, and the body goes
     * out on the signed path after setActive(false). This cast relies on body still being the
     * SearchResult made in initBody.
     */
    @Override
    protected void onBeforeSend() {
        ((SearchResult) body).setActive(loginPending);
    }

    public Action buildAction() {
        final Action result;
        // submitted data is sent signed; otherwise it goes encrypted and the body is marked active before sending
        if (data.isSubmitted()) {
            loginPending = false;
            result = sendSigned(com.app.feature.cards.data.remote.api.mapper.client.MidDeviceMapper.toMidDeviceMap(data));
        }
        else {
            loginPending = true;
            result = sendEncrypted(com.app.feature.cards.data.remote.api.mapper.client.MidDeviceMapper.toMidDeviceMap(data));
        }
        return result;
    }
}

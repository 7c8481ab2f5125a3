/*
 * Sends a third-party login as a signed request built from a ThirdLoginRequest, reusing the
 * password login's parser and success handler. initBody creates an empty SearchResult,
 * onResponseText fills it through LoginResponseParser, and onBodyPrepared hands the prepared event
 * to LoginSuccessHandler.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.c.request.SignedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.api.http.service.handler.account.LoginSuccessHandler;
import com.app.client.core.service.remote.api.transport.event.result.SearchResult;
import com.app.client.core.api.http.service.parser.account.LoginResponseParser;
import com.platform.client.core.protocol.message.user.login.third.request.ThirdLoginRequest;

/**
 * Logs in with an account a third-party platform vouched for (ThirdLoginActivity). The reply is
 * that of usr/lg and is handled the same way: the user and tokens are stored and the socket
 * reconnects.
 */
@TableAlias(value = "usr/tlg")
public final class UserThirdLoginAction extends SignedRequest {

    /**
     * Held unchanged and read only when buildAction builds the body.
     */
    private final ThirdLoginRequest data;

    public UserThirdLoginAction(final RequestContext context, final ThirdLoginRequest data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void initBody() {
        body = new SearchResult(null);
    }

    /**
     * The cast assumes the event is the SearchResult that initBody created.
     */
    @Override
    protected void onBodyPrepared(final NetEvent event) {
        new LoginSuccessHandler().onLoginSuccess((SearchResult) event);
    }

    @Override
    protected void onResponseText(final String text) throws ParseException {
        LoginResponseParser.fillLogin(text, (SearchResult) body);
    }

    public Action buildAction() {
        // Every field of the request data is copied into one flat JSON object and sent signed
        // rather than encrypted.
        return sendSigned(new JsonBuilder().put("opnid", data.getOpenId()).put("unid", data.getUnionId())
                .put("unk", data.getNickName()).put("acuid", data.getAppCustomUserId())
                .put("pt", data.getAvatarUrl()).put("gdr", data.getGender()).put("cntry", data.getCountry())
                .put("prvnc", data.getProvince()).put("cty", data.getCity()).build());
    }
}

/*
 * Sends a DetailedRequest as a signed request under the "usr/reg" alias, mapped by
 * FullDeviceMapper. A PlanRef built from the same request serves as the body, and
 * RefreshResponseParser parses the reply text into it. When the request finishes, that body is
 * posted on the default EventDispatcher.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.SignedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.events.bus.EventDispatcher;
import com.app.client.app.feature.card.net.model.request.common.DetailedRequest;
import com.app.client.core.service.remote.api.transport.event.result.PlanRef;
import com.app.client.core.api.http.service.parser.account.RefreshResponseParser;

@TableAlias(value = "usr/reg")
public final class UserRegisterAction extends SignedRequest {

    private final DetailedRequest data;

    public UserRegisterAction(final RequestContext context, final DetailedRequest data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void initBody() {
        body = new PlanRef(data);
    }

    @Override
    protected void onResponseText(final String text) throws ParseException {
        RefreshResponseParser.fillRefresh(text, (PlanRef) body);
    }

    @Override
    protected void onFinished() {
        // Posting relies on body still holding the PlanRef from initBody. Listeners receive the
        // same object that onResponseText fills.
        EventDispatcher.getDefault().post((PlanRef) body);
    }

    public Action buildAction() {
        return sendSigned(com.app.feature.cards.data.remote.api.mapper.client.FullDeviceMapper.toFullDeviceMap(data));
    }
}

/*
 * Sends a TypedRequest, converted to ConnectionParams, to the "srv/cfl" endpoint through
 * BaseCardAction, and submits the resulting body to the store when the action finishes.
 */
package com.app.client.core.feature.remote.api.command.service;

import com.app.framework.lib.core.annotations.Endpoint;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.util.Action;
import com.app.client.app.feature.card.net.model.request.common.TypedRequest;
import com.app.client.app.feature.card.net.api.base.BaseCardAction;
import com.app.client.main.net.api.request.params.action.ConnectionParams;

@Endpoint(value = "srv/cfl")
public final class ServiceCfgLoadCommand extends BaseCardAction {

    /**
     * Kept from construction so that getSecondaryKey can build the connection parameters from it
     * on each call.
     */
    private final TypedRequest request;

    public ServiceCfgLoadCommand(RequestContext context, TypedRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    protected void onFinished() {
        getStore().submit(body);
    }

    public Action getSecondaryKey() {
        return send(ConnectionParams.fromConnection(request));
    }
}

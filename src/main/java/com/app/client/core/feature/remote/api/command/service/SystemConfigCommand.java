/*
 * Fetches the system configuration from the signed "sys/gscfg" endpoint into a PriceHolder.
 * onResponseText fills the holder through SyncConfigParser. On success, onBodyPrepared hands its
 * price to CacheManager; a failure changes nothing.
 */
package com.app.client.core.feature.remote.api.command.service;

import com.app.framework.lib.core.annotations.Endpoint;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.c.request.SignedRequest;
import com.d.a.b.a.util.Action;
import com.d.b.a.data.CacheManager;
import com.app.client.core.service.remote.api.transport.event.holder.PriceHolder;
import com.app.client.core.api.http.service.parser.config.SyncConfigParser;

@Endpoint(value = "sys/gscfg")
public final class SystemConfigCommand extends SignedRequest<NetEvent, PriceHolder> {

    public SystemConfigCommand(RequestContext context) {
        super(context);
    }

    @Override
    protected void initBody() {
        body = new PriceHolder();
    }

    @Override
    protected void onBodyPrepared(NetEvent result) {
        if (result.isSuccess()) {
            // The cast assumes that result is the PriceHolder created by initBody.
            PriceHolder priceHolder = (PriceHolder) result;
            CacheManager.getInstance().postEvent(priceHolder.getPrice());
        }
    }

    @Override
    protected void onResponseText(String responseText) throws ParseException {
        SyncConfigParser.fillSyncConfig(responseText, body);
    }

    public Action getStore() {
        // Returns the primary key unchanged and builds no params from a request.
        return getPrimaryKey();
    }
}

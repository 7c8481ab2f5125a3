/*
 * Stamps each outgoing Packet with the app version, read from PreferenceStore at send time, at the
 * top level of its JSON beside the kind key; other messages pass through untouched.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.d.a.b.a.socket.HandlerAdapter;
import com.d.a.b.a.socket.Session;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.PreferenceStore;

/**
 * Adds the app's version ("ver") to every packet going out; the server answers a login of a
 * version it no longer serves with code 3.
 */
public final class AppVersionFilter extends HandlerAdapter {

    @Override
    public void onMessage(PipelineContext context, Session session, Object message) {
        // put replaces any "ver" already on the packet, and the message is forwarded in every
        // case.
        if (message instanceof Packet) {
            ((Packet) message).getJson().put("ver", PreferenceStore.getAppVersion(ContextUtils.getSharedContext()));
        }
        context.fireMessage(session, message);
    }
}

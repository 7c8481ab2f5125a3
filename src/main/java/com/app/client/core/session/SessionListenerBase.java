/*
 * Adapter giving every SessionListener callback an empty body and taking the ConnectionListener
 * ones from ConnectionListenerAdapter. A subclass overrides only the events it needs, and the rest
 * are ignored without error. SessionManager is such a subclass.
 */
package com.app.client.core.session;

import com.example.app.core.model.notice.CommentNotice;
import com.app.client.core.service.remote.api.transport.event.result.PlanRef;
import com.app.client.core.service.remote.api.transport.event.result.SearchResult;
import com.app.client.core.service.remote.api.transport.event.holder.ProductHolder;
import com.app.client.core.service.remote.api.transport.event.holder.SegmentRef;
import com.app.sdk.core.api.event.listener.base.ConnectionListenerAdapter;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.im.core.base.api.logging.command.CacheStartEvent;
import com.im.core.base.api.logging.command.CacheUploadEvent;
import com.im.core.base.api.model.log.event.LogUploadEvent;
import com.im.core.base.api.protocol.socket.response.model.ClosedModel;
import com.messaging.sdk.core.base.model.event.ServerEventType;
import com.messaging.sdk.core.base.service.server.response.login.LoginEvent;

public abstract class SessionListenerBase extends ConnectionListenerAdapter implements SessionListener {
    /**
     * Left empty, so a listener that ignores sync updates still takes part in notifyProfileUpdate
     * at no cost.
     */
    @Override
    public void onSyncUpdate(CommentNotice event) {

    }

    @Override
    public void onSessionEvent(SearchResult event) {

    }

    @Override
    public void onLoginResult(PlanRef event) {

    }

    @Override
    public void onSegmentUpdate(SegmentRef event) {

    }

    @Override
    public void onSyncRequest(ProductHolder event) {

    }

    @Override
    public void onPushMessage(NetEvent event) {

    }

    /**
     * Socket closing is ignored unless a subclass overrides this.
     */
    @Override
    public void onSocketClosed(ClosedModel event) {

    }

    @Override
    public void onLoginEvent(LoginEvent event) {

    }

    @Override
    public void onServerEvent(ServerEventType type) {

    }

    /**
     * This method and the two after it ignore log-upload and cache-logging commands by default.
     */
    @Override
    public void onLogCommand(LogUploadEvent event) {

    }

    @Override
    public void onStartLogging(CacheStartEvent event) {

    }

    @Override
    public void onUploadLog(CacheUploadEvent event) {

    }
}

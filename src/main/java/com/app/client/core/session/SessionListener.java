/*
 * Extends ConnectionListener with twelve session callbacks covering sync updates, login results,
 * segments, push messages, socket closing, server events and log commands. SessionListenerBase
 * supplies empty defaults, SessionListenerRegistry keeps the registered listeners, and
 * SessionManager builds on the base.
 */
package com.app.client.core.session;

import com.example.app.core.model.notice.CommentNotice;
import com.app.client.core.service.remote.api.transport.event.result.PlanRef;
import com.app.client.core.service.remote.api.transport.event.result.SearchResult;
import com.app.client.core.service.remote.api.transport.event.holder.ProductHolder;
import com.app.client.core.service.remote.api.transport.event.holder.SegmentRef;
import com.app.sdk.core.api.event.listener.base.ConnectionListener;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.im.core.base.api.logging.command.CacheStartEvent;
import com.im.core.base.api.logging.command.CacheUploadEvent;
import com.im.core.base.api.model.log.event.LogUploadEvent;
import com.im.core.base.api.protocol.socket.response.model.ClosedModel;
import com.messaging.sdk.core.base.model.event.ServerEventType;
import com.messaging.sdk.core.base.service.server.response.login.LoginEvent;

public interface SessionListener extends ConnectionListener {
    /**
     * Called on every registered listener when SessionListenerRegistry.notifyProfileUpdate runs,
     * through SessionUpdateNotifier.
     */
    void onSyncUpdate(CommentNotice event);
    void onSessionEvent(SearchResult event);
    /**
     * SessionManager overrides this to store the user, timestamps and tokens.
     */
    void onLoginResult(PlanRef event);
    void onSegmentUpdate(SegmentRef event);
    void onSyncRequest(ProductHolder event);
    void onPushMessage(NetEvent event);
    void onSocketClosed(ClosedModel event);
    void onLoginEvent(LoginEvent event);
    /**
     * Receives the bare event type rather than an event object.
     */
    void onServerEvent(ServerEventType type);
    void onLogCommand(LogUploadEvent event);
    void onStartLogging(CacheStartEvent event);
    void onUploadLog(CacheUploadEvent event);
}

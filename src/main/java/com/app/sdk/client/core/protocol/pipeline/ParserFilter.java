/*
 * Translates at the app end of the chain. On onMessage, outgoing requests (ConnectionRequest,
 * UploadTask) become AUTH and UPLOAD packets. On onWrite, incoming packets become typed objects
 * chosen by their kind. Inputs it cannot translate in either direction are logged and dropped
 * instead of passed on. The only state is one CardCommentMapper, reused for every notice.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.app.client.main.net.api.sync.model.incoming.item.StandardResultItem;
import com.app.core.framework.common.error.InvalidDataException;
import com.app.feature.card.comment.CardCommentMapper;
import com.app.sdk.core.api.network.command.response.model.MessageUpdate;
import com.app.sdk.core.api.network.command.response.model.PresenceUpdate;
import com.app.sdk.core.api.network.session.response.model.LoginResponse;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.model.ErrorReport;
import com.d.a.b.a.o.c.a.d.UploadTask;
import com.d.a.b.a.socket.HandlerAdapter;
import com.d.a.b.a.socket.Session;
import com.d.a.b.a.socket.SocketLog;
import com.d.a.b.a.dispatch.LogActionDispatcher;
import com.diagnostics.agent.core.impl.exceptions.UnsupportedActionException;
import com.diagnostics.agent.core.impl.network.api.response.payload.command.RemoteCommand;
import com.example.app.core.model.notice.CommentNotice.CommentNoticeType;
import com.google.common.collect.ImmutableList;
import com.im.core.base.api.model.log.event.LogUploadEvent;
import com.im.core.base.api.protocol.socket.response.model.BannedModel;
import com.im.core.base.api.protocol.socket.response.model.ClosedModel;
import com.messaging.sdk.core.base.model.event.LoginError;
import com.messaging.sdk.core.base.model.event.ServerEventType;
import com.messaging.sdk.core.base.service.server.request.connect.ConnectionRequest;

/**
 * The filter next to the session's handler: requests going out become packets (a connection's
 * login, an upload the server asked for), packets coming in become the events the listeners take.
 * What it can not turn is dropped.
 */
public final class ParserFilter extends HandlerAdapter {

    /**
     * Created once with the filter and reused for every NOTICE packet.
     */
    private final CardCommentMapper commentMapper = new CardCommentMapper();

    @Override
    public void onMessage(PipelineContext context, Session session, Object message) {
        Packet packet;
        if (message instanceof Packet) {
            packet = (Packet) message;
        } else if (message instanceof ConnectionRequest) {
            // The request's own JSON becomes the AUTH body; there is no responder, so no sequence
            // number gets added.
            packet = Packet.create(Packet.AUTH, ((ConnectionRequest) message).toJson());
        } else if (message instanceof UploadTask) {
            // The task travels with the packet as its responder, which lets
            // ResponseRequiredPacketFilter number it and route the server's answer back to this
            // task.
            packet = Packet.create(Packet.UPLOAD, ((UploadTask) message).getParams(), (UploadTask) message);
        } else {
            // Anything else has no packet form and stops here, so nothing further down sees it.
            SocketLog.error("Nothing to send for " + message);
            return;
        }
        context.fireMessage(session, packet);
    }

    @Override
    public void onWrite(PipelineContext context, Session session, Object message) {
        if (message instanceof Packet) {
            Object event = parse((Packet) message);
            if (event == null) {
                SocketLog.error("Dropped " + message);
                return;
            }
            // The packet is replaced by its typed object, so filters beyond this one receive
            // events rather than packets; non-packet messages pass unchanged.
            message = event;
        }
        context.fireWrite(session, message);
    }

    /**
     * Checks the kind in a fixed order and returns null for AUTH, UPLOAD, ACK and unknown kinds,
     * which onWrite then drops.
     */
    private Object parse(Packet packet) {
        JsonObject body = packet.getBody();
        if (packet.is(Packet.LOGIN)) {
            LoginResponse response = new LoginResponse();
            response.setCode(JsonUtil.getInt(body, "r"));
            response.setSessionToken(JsonUtil.getString(body, "stk"));
            // The server time is read with the nullable getter because it may be absent; the code
            // and the token are read as a plain int and string.
            response.setServerTime(JsonUtil.getNullableLong(body, "st"));
            return response;
        }
        if (packet.is(Packet.CLOSE)) {
            LoginError reason = LoginError.from(JsonUtil.getInt(body, "rsn"));
            String text = JsonUtil.getString(body, "msg");
            // A ban becomes a BannedModel only when the body also has "bt"; a ban reason without
            // it falls through to an ordinary ClosedModel.
            if (reason == LoginError.CURRENT_USER_BE_BANNED && body.has("bt")) {
                return new BannedModel(text, JsonUtil.getLong(body, "bt"));
            }
            return new ClosedModel(reason, text);
        }
        if (packet.is(Packet.NOTICE)) {
            // The flat notice fields are packed into a StandardResultItem before the mapper turns
            // it into the event; for example, {"tp":1,"rid":9,"txt":"hi","uid":5,"unk":"n"} gives
            // the type from code 1 and the details (9, "hi", 5, "n").
            StandardResultItem item = new StandardResultItem(CommentNoticeType.from(JsonUtil.getInt(body, "tp")),
                    new StandardResultItem.Details(JsonUtil.getLong(body, "rid"), JsonUtil.getString(body, "txt"),
                            JsonUtil.getLong(body, "uid"), JsonUtil.getString(body, "unk")));
            try {
                return commentMapper.mapCommentOnMyCard(item);
            } catch (InvalidDataException e) {
                return null;
            }
        }
        if (packet.is(Packet.COMMAND)) {
            return parseCommand(body);
        }
        if (packet.is(Packet.EVENT)) {
            // The event type alone is what gets passed on; any other fields in the body are
            // ignored.
            return ServerEventType.from(JsonUtil.getInt(body, "tp"));
        }
        if (packet.is(Packet.MESSAGE)) {
            MessageUpdate update = new MessageUpdate();
            update.setCode(JsonUtil.getInt(body, "r"));
            update.setPayload(JsonUtil.getString(body, "pl"));
            return update;
        }
        if (packet.is(Packet.PRESENCE)) {
            PresenceUpdate update = new PresenceUpdate();
            update.setCode(JsonUtil.getInt(body, "r"));
            // Each string of the array becomes one ErrorReport that holds it as its stack trace;
            // for example, ["a","b"] gives two reports in that order, and an empty array gives an
            // empty list.
            JsonArray items = JsonUtil.getArray(body, "items");
            ImmutableList.Builder<ErrorReport> reports = ImmutableList.builder();
            for (int i = 0; i < items.size(); i++) {
                ErrorReport report = new ErrorReport();
                report.setStackTrace(items.getString(i));
                reports.add(report);
            }
            update.setItems(reports.build());
            return update;
        }
        return null;
    }

    /**
     * The command as the dispatcher turns it into its action; null for one the app does not know.
     */
    private static LogUploadEvent parseCommand(JsonObject body) {
        // The whole body is wrapped in a RemoteCommand for LogActionDispatcher, and its result is
        // taken as the LogUploadEvent passed on to the listeners.
        try {
            return (LogUploadEvent) LogActionDispatcher.dispatch(new RemoteCommand(body));
        } catch (UnsupportedActionException e) {
            return null;
        }
    }
}

/*
 * Wraps one JSON object together with its kind and an optional UploadTask. Outgoing packets are
 * made by create and incoming ones by from. Filters then read or add top-level fields through
 * getJson, which returns the object the packet holds, so their changes land in what the codec
 * encodes.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.a.d.UploadTask;

/**
 * A packet of the long connection: a JSON object whose first key names its kind and holds its
 * body, e.g. {"AUTH":{"tk":...}}; the filters add "t", "sign", "sq" and "ver" beside it. A packet
 * going out may carry the task that waits for the server's answer to it.
 */
public final class Packet {

    /** App to server: the login of a connection. */
    public static final String AUTH = "AUTH";
    /** App to server: an upload the server asked for; answered by an ACK with the same "sq". */
    public static final String UPLOAD = "UPLOAD";
    /** Server to app: the answer to the login, {"r", "stk" session token, "st" server time}. */
    public static final String LOGIN = "LOGIN";
    /** Server to app: the server ends the session, {"rsn" reason, "msg", "bt" ban time}. */
    public static final String CLOSE = "CLOSE";
    /** Server to app: a comment notice, {"tp", "rid", "txt", "uid", "unk"}. */
    public static final String NOTICE = "NOTICE";
    /** Server to app: a diagnostic command, {"cmd", "dur", "lt", "hash", "ltp", "tp", "sql", "sr"} (RemoteCommand). */
    public static final String COMMAND = "CMD";
    /** Server to app: a server event, {"tp"}. */
    public static final String EVENT = "EVENT";
    /** Server to app: a message, {"r", "pl"}. */
    public static final String MESSAGE = "MSG";
    /** Server to app: records to keep, {"r", "items"}. */
    public static final String PRESENCE = "PRES";
    /** Server to app: the answer to a packet that required one, {"r"}. */
    public static final String ACK = "ACK";

    /**
     * The order matters: from takes the first of these keys that the JSON has, so an object
     * holding both "LOGIN" and "ACK" reads as LOGIN.
     */
    private static final String[] KINDS = {AUTH, UPLOAD, LOGIN, CLOSE, NOTICE, COMMAND, EVENT, MESSAGE, PRESENCE, ACK};

    private final JsonObject json;
    private final String kind;
    /**
     * This is null for incoming packets and for create without a task;
     * ResponseRequiredPacketFilter numbers only packets where it is set.
     */
    private final UploadTask responder;

    private Packet(JsonObject json, String kind, UploadTask responder) {
        this.json = json;
        this.kind = kind;
        this.responder = responder;
    }

    public static Packet create(String kind, JsonObject body) {
        // The body is stored under the kind key and is at first the object's only entry.
        return new Packet(new JsonObject().put(kind, body), kind, null);
    }

    /**
     * A packet whose answer goes to the task.
     */
    public static Packet create(String kind, JsonObject body, UploadTask responder) {
        return new Packet(new JsonObject().put(kind, body), kind, responder);
    }

    /**
     * The packet of a received JSON object; its kind is null when it is none the app knows.
     */
    public static Packet from(JsonObject json) {
        // Only the presence of a key is checked; for example, {"ACK":{"r":0},"sq":4} gets kind
        // ACK.
        for (String kind : KINDS) {
            if (json.has(kind)) {
                return new Packet(json, kind, null);
            }
        }
        // An unknown object still becomes a packet, with a null kind, so later filters decide
        // whether to drop it.
        return new Packet(json, null, null);
    }

    public String getKind() {
        return kind;
    }

    public boolean is(String kind) {
        // The comparison starts from the argument, so a packet of null kind answers false instead
        // of throwing; the argument itself must not be null.
        return kind.equals(this.kind);
    }

    /**
     * The body; an empty object when the body is not an object.
     */
    public JsonObject getBody() {
        // A packet of null kind, or one whose kind key holds no object, yields a fresh empty
        // object, so readers need no null check, but writes to that fresh object are not kept in
        // the packet.
        JsonObject body = kind == null ? null : json.getObject(kind);
        return body == null ? new JsonObject() : body;
    }

    public JsonObject getJson() {
        return json;
    }

    public UploadTask getResponder() {
        return responder;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

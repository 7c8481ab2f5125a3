/*
 * Pairs the result code held by NetEvent with the message text; ParserFilter fills them from a MSG
 * packet's "r" and "pl", and the payload stays null until set.
 */
package com.app.sdk.core.api.network.command.response.model;

import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * A message the server pushed over the socket: the JSON text it carries.
 */
public final class MessageUpdate extends NetEvent {
    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}

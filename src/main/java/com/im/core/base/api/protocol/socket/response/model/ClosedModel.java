/*
 * An immutable pair of a LoginError reason and a message; subclasses such as BannedModel fix the
 * reason and add data.
 */
package com.im.core.base.api.protocol.socket.response.model;

import com.messaging.sdk.core.base.model.event.LoginError;

/**
 * The server's close of a logged-in connection (the "CLOSE" packet): the reason and the server's
 * message for the user.
 */
public class ClosedModel {

    private final LoginError reason;
    private final String message;

    /**
     * Neither value is checked for null.
     */
    public ClosedModel(LoginError reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    public LoginError getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}

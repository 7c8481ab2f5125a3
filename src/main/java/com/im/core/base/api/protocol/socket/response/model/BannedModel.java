/*
 * A ClosedModel whose reason is always CURRENT_USER_BE_BANNED, with the ban length added; the
 * message passes through unchanged.
 */
package com.im.core.base.api.protocol.socket.response.model;

import com.messaging.sdk.core.base.model.event.LoginError;

/**
 * A close because the user is banned, with how long the ban lasts in milliseconds (negative when it
 * has no end).
 */
public final class BannedModel extends ClosedModel {

    private final long banTime;

    public BannedModel(String message, long banTime) {
        super(LoginError.CURRENT_USER_BE_BANNED, message);
        this.banTime = banTime;
    }

    public long getBanTime() {
        return banTime;
    }
}

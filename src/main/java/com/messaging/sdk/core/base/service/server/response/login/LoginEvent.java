/*
 * Immutable carrier of one LoginError for whoever handles the announced end; the error is stored
 * exactly as given, null included.
 */
package com.messaging.sdk.core.base.service.server.response.login;

import com.messaging.sdk.core.base.model.event.LoginError;

/**
 * The end of a logged-in connection that the server announced, with its reason.
 */
public final class LoginEvent {

    private final LoginError error;

    public LoginEvent(LoginError error) {
        this.error = error;
    }

    public LoginError getError() {
        return error;
    }
}

/*
 * Builds an encrypted request whose body is only the target user's id; it defines no reply parsing
 * of its own.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;

/**
 * Takes one user ("uid") off the current user's blacklist; the reply is the result code only.
 */
@TableAlias(value = "usr/rbl")
public final class UserBlacklistRemoveAction extends EncryptedRequest {

    private final long userId;

    public UserBlacklistRemoveAction(final RequestContext context, final long userId) {
        super(context);
        this.userId = userId;
    }

    public Action send() {
        // The id is sent as given, with no check that it is positive.
        return sendEncrypted(new JsonBuilder().put("uid", userId).build());
    }
}

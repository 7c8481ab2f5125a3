/*
 * Request type that passes six of its seven constructor arguments to BaseTypedRequest and keeps
 * the ConnectionKind itself.
 */
package com.app.client.app.feature.card.net.model.request.common;

import com.app.sdk.lib.core.model.entity.OwnerDetails;
import com.app.sdk.lib.core.network.api.payload.params.BaseTypedRequest;

public final class TypedRequest extends BaseTypedRequest {

    /**
     * Each kind carries a fixed code, 1 for SOCKET and 2 for HTTP, returned by getValue, whereas
     * ordinal() would give 0 and 1.
     */
    public enum ConnectionKind {
        SOCKET(1),
        HTTP(2);

        private final int code;

        ConnectionKind(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    private final ConnectionKind kind;

    public TypedRequest(String e, long t, String api, ConnectionKind kind, String i, OwnerDetails owner, String cardId) {
        super(e, t, api, i, owner, cardId);
        this.kind = kind;
    }

    public ConnectionKind getKind() {
        return kind;
    }
}

/*
 * An immutable holder of six report fields. Each getter returns its field exactly as the
 * constructor received it, with no checks.
 */
package com.app.sdk.lib.core.network.api.payload.params;

import com.app.sdk.lib.core.model.entity.OwnerDetails;

/**
 * A connection report (srv/cfl): its fields go out under their own letters, e, t, api, i, the
 * network kind (nt) and the card id (crdid).
 */
public abstract class BaseTypedRequest {
    private final String e;

    private final long t;

    private final String api;

    private final String i;

    /**
     * Its getValue gives 1 for WIFI and 2 for NOT_WIFI.
     */
    private final OwnerDetails owner;

    private final String cardId;

    /**
     * t is a primitive long, so it cannot be absent. The strings and owner may be null.
     */
    protected BaseTypedRequest(String e, long t, String api, String i, OwnerDetails owner, String cardId) {
        this.e = e;
        this.t = t;
        this.api = api;
        this.i = i;
        this.owner = owner;
        this.cardId = cardId;
    }

    public String getE() {
        return e;
    }

    public long getT() {
        return t;
    }

    public String getApi() {
        return api;
    }

    public String getI() {
        return i;
    }

    public OwnerDetails getOwner() {
        return owner;
    }

    public String getCardId() {
        return cardId;
    }
}

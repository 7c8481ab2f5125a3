/*
 * Holds four report values, id, owner, label and count, each set once in the constructor and read
 * back through its getter; there are no checks, so nulls are kept as passed.
 */
package com.app.client.app.feature.card.net.model.request.common;

import com.app.sdk.lib.core.model.entity.RequestOwner;

public final class ReportPayload {

    private final String id;
    private final RequestOwner owner;
    private final String label;
    private final int count;

    public ReportPayload(String id, RequestOwner owner, String label, int count) {
        this.id = id;
        this.owner = owner;
        this.label = label;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public RequestOwner getOwner() {
        return owner;
    }

    public String getId() {
        return id;
    }
}

/*
 * Entity with an id (held by BaseEntity) and a label; getName is a second name for getLabel.
 */
package com.app.client.core.account.chat;

import com.app.sdk.core.api.model.entity.BaseEntity;

public final class MessageTag extends BaseEntity {
    private final String label;

    public MessageTag(long id, String label) {
        super(id);

        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return label;
    }
}

/*
 * Holds a named, optionally pinned group of tags as an immutable entity whose id goes to
 * BaseEntity. getName is a second name for getTitle.
 */
package com.app.client.core.account.chat;

import com.app.sdk.core.api.model.entity.BaseEntity;
import com.google.common.collect.ImmutableList;

public final class ConversationGroup extends BaseEntity {
    private final ImmutableList<MessageTag> tags;

    private final String title;

    private final boolean pinned;

    /**
     * The tags arrive as a Guava ImmutableList, so nothing can change the group's tags through
     * getTags.
     */
    public ConversationGroup(long id, String title, boolean pinned, ImmutableList<MessageTag> tags) {
        super(id);

        this.title = title;
        this.pinned = pinned;
        this.tags = tags;
    }

    public ImmutableList<MessageTag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public boolean isPinned() {
        return pinned;
    }
}

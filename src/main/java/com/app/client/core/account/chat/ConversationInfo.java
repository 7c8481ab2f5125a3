/*
 * Snapshot of a conversation: name, optional avatar and settings, content items, id list and
 * update time, all fixed at construction. The two lists are copied into ImmutableLists, so later
 * changes to the caller's lists do not show here and the getters can hand them out without risk of
 * mutation.
 */
package com.app.client.core.account.chat;

import com.d.a.b.a.model.GeoPoint;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class ConversationInfo {
    private final String name;

    private final Optional<GeoPoint> avatar;

    /**
     * Both Optional fields are stored as passed, without a presence check.
     */
    private final Optional<Address> settings;

    private final ImmutableList<MessageContent> items;

    private final ImmutableList<Long> ids;

    private final long updatedTime;

    public ConversationInfo(String name, Optional<GeoPoint> avatar, Optional<Address> settings, List<MessageContent> items, List<Long> ids,
                            long updatedTime) {
        this.name = name;
        this.avatar = avatar;
        this.settings = settings;
        // ImmutableList.copyOf throws NullPointerException for a null list or a null element, so
        // callers must pass empty lists and leave out null entries.
        this.items = ImmutableList.copyOf(items);
        this.ids = ImmutableList.copyOf(ids);
        this.updatedTime = updatedTime;
    }

    public ImmutableList<Long> getIds() {
        return ids;
    }

    public Optional<Address> getSettings() {
        return settings;
    }

    public Optional<GeoPoint> getAvatar() {
        return avatar;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getName() {
        return name;
    }

    public ImmutableList<MessageContent> getItems() {
        return items;
    }
}

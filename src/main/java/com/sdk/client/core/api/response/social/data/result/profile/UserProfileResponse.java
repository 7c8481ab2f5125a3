/*
 * Every method has a default that describes an empty final page, so an implementing class needs no
 * members of its own to act as one.
 */
package com.sdk.client.core.api.response.social.data.result.profile;

import com.app.client.core.account.chat.ChatMessage;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

/**
 * A user's profile as one page of that user's cards, as OtherPersonActivity pages its grid. The
 * profile reply (usr/i, OfferHolder) is the one request that names another user; it carries no
 * list of their cards and no cursor, so its page is empty and the last one.
 */
public interface UserProfileResponse {

    default boolean hasReachedEnd() {
        return true;
    }

    default ImmutableList<ChatMessage> getItems() {
        return ImmutableList.of();
    }

    /**
     * Absent rather than zero: the total is unknown, not empty.
     */
    default Optional<Integer> getTotalCount() {
        return Optional.absent();
    }

    /**
     * The same -1 that BlacklistResponse keeps before any cursor is set.
     */
    default long getNextCursor() {
        return -1;
    }
}

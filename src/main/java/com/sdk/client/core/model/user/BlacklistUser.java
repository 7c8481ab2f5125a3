/*
 * Immutable blacklist entry; the user id goes to BaseUser through super(userId), and the other
 * three values are kept here.
 */
package com.sdk.client.core.model.user;

import com.app.sdk.core.api.model.user.BaseUser;
import com.google.common.base.Optional;

/**
 * A user on the current user's blacklist: the id, the nickname and the avatar, given either as an
 * address or as a stored key.
 */
public final class BlacklistUser extends BaseUser {
    private final String nickname;
    /**
     * Neither avatar form is checked: both, either or none may be present, and a null Optional is
     * stored as given rather than turned into absent.
     */
    private final Optional<String> avatarUrl;
    private final Optional<String> avatarKey;

    public BlacklistUser(long userId, String nickname, Optional<String> avatarUrl, Optional<String> avatarKey) {
        super(userId);
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.avatarKey = avatarKey;
    }

    public String getNickname() {
        return nickname;
    }

    public Optional<String> getAvatarUrl() {
        return avatarUrl;
    }

    public Optional<String> getAvatarKey() {
        return avatarKey;
    }
}

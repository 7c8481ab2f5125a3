/*
 * Holds one card as an immutable entity: the id goes to BaseEntity, and the author, place,
 * counters, timestamps, contents and tags are set once in the constructor and only read
 * afterwards. Several getters are second names for the same field, so either name gives the same
 * value. The two list fields keep the references passed in without copying, so the message shares
 * those lists with whoever built it.
 */
package com.app.client.core.account.chat;

import com.d.a.b.a.model.GeoPoint;
import com.app.sdk.core.api.model.entity.BaseEntity;
import com.app.sdk.core.api.model.user.BaseUser;

import java.util.List;

public final class ChatMessage extends BaseEntity {
    /**
     * The user id is handed to BaseUser and only the display name is kept here.
     */
    public static final class MessageAuthor extends BaseUser {
        private final String name;

        public MessageAuthor(long userId, String name) {
            super(userId);

            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    private final MessageAuthor author;

    private final GeoPoint status;

    private final Address location;

    private final int mode;

    private final int level;

    private final int kind;

    private final long sentTime;

    private final long updatedTime;

    private final List<MessageContent> contents;

    private final boolean edited;

    private final String text;

    private final List<MessageTag> attachments;

    private final String reference;

    /**
     * Arguments are taken by position, so order matters: the three ints mode, level and kind later
     * come back as the comment, subscribe and reach counts. Passing (…, 3, 7, 12, …) therefore
     * gives getCommentCount 3, getSubscribeCount 7 and getReachCount 12, and swapping two of them
     * swaps those counts without any error.
     */
    public ChatMessage(long id, MessageAuthor author, GeoPoint status,
                       Address location, int mode, int level, int kind, long sentTime,
                       long updatedTime, List<MessageContent> contents, boolean edited, String text,
                       List<MessageTag> attachments, String reference) {
        super(id);

        this.author = author;
        this.status = status;
        this.location = location;
        this.mode = mode;
        this.level = level;
        this.kind = kind;
        this.sentTime = sentTime;
        this.updatedTime = updatedTime;
        this.contents = contents;
        this.edited = edited;
        this.text = text;
        this.attachments = attachments;
        this.reference = reference;
    }

    public String getText() {
        return text;
    }

    public List<MessageTag> getAttachments() {
        return attachments;
    }

    public int getKind() {
        return kind;
    }

    public List<MessageContent> getContents() {
        return contents;
    }

    public GeoPoint getStatus() {
        return status;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getReference() {
        return reference;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public Address getLocation() {
        return location;
    }

    public MessageAuthor getAuthor() {
        return author;
    }

    public int getLevel() {
        return level;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEdited() {
        return edited;
    }

    /**
     * Second name for getAuthor; both return the same author object.
     */
    public MessageAuthor getSender() {
        return author;
    }

    /**
     * Second name for getAttachments; both return the same list.
     */
    public List<MessageTag> getTags() {
        return attachments;
    }

    /**
     * Second name for getSentTime.
     */
    public long getCreateTime() {
        return sentTime;
    }

    /**
     * Second name for getStatus; both return the same GeoPoint.
     */
    public GeoPoint getCoordinates() {
        return status;
    }

    /**
     * The place name, or empty text when the card has no place.
     */
    public String getLocationName() {
        return location == null ? "" : location.getName();
    }

    /**
     * The card's key ("hsh"), by which links and requests name it.
     */
    public String getKey() {
        return text;
    }

    /**
     * Whether the user subscribes to the card ("substs").
     */
    public boolean isSubscribed() {
        return edited;
    }

    // "rc", "sc" and "vc": how many users the card reached, subscribed to it and commented on it.
    public int getReachCount() {
        return kind;
    }

    public int getSubscribeCount() {
        return level;
    }

    public int getCommentCount() {
        return mode;
    }

    /**
     * What a cached copy of the card is checked against: its last update time.
     */
    public long getCacheValue() {
        return updatedTime;
    }
}

/*
 * Immutable record with a nested ReceiptSender, set entirely in the constructor. Most fields have
 * two getters that return the same value. The only nullable number, ackTime, is exposed as a Guava
 * Optional, so callers never see null for it.
 */
package com.app.client.core.account.chat;

import com.google.common.base.Optional;

public final class MessageReceipt {
    /**
     * getId and getUserId both return the same userId.
     */
    public static final class ReceiptSender {

        private final long userId;

        private final String name;

        private final String avatarUrl;

        public ReceiptSender(long userId, String name, String avatarUrl) {
            this.userId = userId;
            this.name = name;
            this.avatarUrl = avatarUrl;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getName() {
            return name;
        }

        public long getUserId() {
            return userId;
        }

        public long getId() {
            return userId;
        }

        /**
         * The user id as text, the form the profile screen takes it in.
         */
        public String getToken() {
            // For userId 1024 this gives "1024"; a negative id keeps its minus sign.
            return String.valueOf(userId);
        }
    }

    private final long readTime;

    private final long messageId;

    /**
     * A boxed Long, so it may be null, unlike the primitive fields.
     */
    private final Long ackTime;

    private final ReceiptSender sender;

    private final String deviceId;

    private final long sequence;

    public MessageReceipt(long readTime, long messageId, Long ackTime, ReceiptSender sender,
                          String deviceId, long sequence) {
        this.readTime = readTime;
        this.messageId = messageId;
        this.ackTime = ackTime;
        this.sender = sender;
        this.deviceId = deviceId;
        this.sequence = sequence;
    }

    public long getSequence() {
        return sequence;
    }

    public long getMessageId() {
        return messageId;
    }

    /**
     * Optional.fromNullable turns a null ackTime into Optional.absent(); getParentId goes through
     * this method too.
     */
    public Optional<Long> getAckTime() {
        return Optional.fromNullable(ackTime);
    }

    public ReceiptSender getSender() {
        return sender;
    }

    public String getDeviceId() {
        return deviceId;
    }

    // The fields are filled positionally (ChildCardMapper): readTime holds the card id, messageId
    // the reply id, ackTime the parent reply id, deviceId the text and sequence the send time.
    public long getPostId() {
        return readTime;
    }

    public long getId() {
        return messageId;
    }

    public Optional<Long> getParentId() {
        return getAckTime();
    }

    public String getContent() {
        return deviceId;
    }

    public String getText() {
        return deviceId;
    }

    public long getSendTime() {
        return sequence;
    }

    public ReceiptSender getUser() {
        return sender;
    }
}

/*
 * Holds one parsed server notice as two immutable values: a CommentNoticeType and a nested Details
 * with four fields.
 */
package com.app.client.main.net.api.sync.model.incoming.item;

import com.example.app.core.model.notice.CommentNotice.CommentNoticeType;

/**
 * A notice the server pushed over the long connection (the "NOTICE" packet): its type and what it
 * is about.
 */
public final class StandardResultItem {

    private final CommentNoticeType type;
    private final Details details;

    /**
     * Both values are set once here and only read afterwards; the class has no setters.
     */
    public StandardResultItem(CommentNoticeType type, Details details) {
        this.type = type;
        this.details = details;
    }

    public CommentNoticeType getType() {
        return type;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * The card the notice refers to ("rid"), the comment's text ("txt"), the user who wrote it
     * ("uid") and that user's nickname ("unk", read through getSql).
     */
    public static final class Details {
        private final long referId;
        private final String text;
        private final long userId;
        private final String nickname;

        /**
         * All four fields are final and set only here.
         */
        public Details(long referId, String text, long userId, String nickname) {
            this.referId = referId;
            this.text = text;
            this.userId = userId;
            this.nickname = nickname;
        }

        public long getReferId() {
            return referId;
        }

        public String getText() {
            return text;
        }

        public long getUserId() {
            return userId;
        }

        public String getSql() {
            return nickname;
        }
    }
}

/*
 * Declares comment notices by the kind they report; the nested enum gives each kind an integer
 * code and maps codes back to kinds.
 */
package com.example.app.core.model.notice;

public interface CommentNotice {
    CommentNoticeType getType();

    enum CommentNoticeType {
        UNKNOWN(-1),
        NEW_COMMENT_ON_MY_CARD(101),
        NEW_REPLY_MY_COMMENT_IN_MY_CARD(102),
        NEW_REPLY_MY_COMMENT_IN_OTHERS_CARD(103),
        CUSTOM(10000);
        private final int value;

        CommentNoticeType(int value) {
            this.value = value;
        }

        /**
         * Scans all constants in turn; a code with no match, such as 104, returns UNKNOWN instead
         * of null or an exception.
         */
        public static CommentNoticeType from(int value) {
            for (CommentNoticeType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }
}

/*
 * Comment notice that always reports NEW_REPLY_MY_COMMENT_IN_OTHERS_CARD (code 103); its stored
 * data is handled by the base class.
 */
package com.example.app.core.model.notice.impl;

public final class ReplyOnOthersCard extends AbstractCommentNotice {
    public ReplyOnOthersCard(CommentPayload type, long timestamp, String content) {
        super(type, timestamp, content);
    }

    @Override
    public CommentNoticeType getType() {
        return CommentNoticeType.NEW_REPLY_MY_COMMENT_IN_OTHERS_CARD;
    }
}

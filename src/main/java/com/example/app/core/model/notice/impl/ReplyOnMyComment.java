/*
 * Comment notice that always reports NEW_REPLY_MY_COMMENT_IN_MY_CARD (code 102); its stored data
 * is handled by the base class.
 */
package com.example.app.core.model.notice.impl;

public final class ReplyOnMyComment extends AbstractCommentNotice {
    public ReplyOnMyComment(CommentPayload type, long timestamp, String content) {
        super(type, timestamp, content);
    }

    @Override
    public CommentNoticeType getType() {
        return CommentNoticeType.NEW_REPLY_MY_COMMENT_IN_MY_CARD;
    }
}

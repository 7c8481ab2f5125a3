/*
 * Comment notice that always reports NEW_COMMENT_ON_MY_CARD (code 101); its stored data is handled
 * by the base class.
 */
package com.example.app.core.model.notice.impl;

public final class NewCommentOnMyCard extends AbstractCommentNotice {
    public NewCommentOnMyCard(CommentPayload type, long timestamp, String content) {
        super(type, timestamp, content);
    }

    @Override
    public CommentNoticeType getType() {
        return CommentNoticeType.NEW_COMMENT_ON_MY_CARD;
    }
}

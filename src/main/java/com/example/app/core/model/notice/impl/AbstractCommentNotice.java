/*
 * Shared base for the comment notice kinds: it holds a payload, a timestamp and content text, and
 * subclasses supply only getType. The package-private constructor limits subclasses to this
 * package.
 */
package com.example.app.core.model.notice.impl;

import com.example.app.core.model.notice.CommentNotice;
import com.example.framework.core.base.model.data.BaseModel;

public abstract class AbstractCommentNotice implements CommentNotice {
    private final CommentPayload type;
    private final String content;
    private final long timestamp;

    AbstractCommentNotice(CommentPayload type, long timestamp, String content) {
        this.type = type;
        this.timestamp = timestamp;
        this.content = content;
    }

    public final CommentPayload getPayload() {
        return type;
    }

    public final String getContent() {
        return content;
    }

    /**
     * Pairs a reference id, passed up to BaseModel, with the payload's text.
     */
    public static final class CommentPayload extends BaseModel {
        private final String text;

        public CommentPayload(long refId, String text) {
            super(refId);
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}

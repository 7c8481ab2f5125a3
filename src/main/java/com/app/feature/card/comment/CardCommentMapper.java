/*
 * Turns a sync result item into a comment notice. mapCommentOnMyCard switches on the item's type
 * and passes its details to one of three private builders. Each builder pairs a payload from
 * buildPayload with the details' refer id and text, so the three notice kinds differ only in
 * class. Any other type is rejected with InvalidDataException.
 */
package com.app.feature.card.comment;

import com.app.core.framework.common.error.InvalidDataException;
import com.example.app.core.model.notice.CommentNotice;
import com.example.app.core.model.notice.impl.AbstractCommentNotice;
import com.example.app.core.model.notice.impl.NewCommentOnMyCard;
import com.example.app.core.model.notice.impl.ReplyOnMyComment;
import com.example.app.core.model.notice.impl.ReplyOnOthersCard;
import com.app.client.main.net.api.sync.model.incoming.item.StandardResultItem;

/**
 * 卡片评论映射
 */
public final class CardCommentMapper {

    /**
     * 有人评论了我发的卡片
     */
    private NewCommentOnMyCard buildNewCommentOnMyCard(StandardResultItem.Details details) {
        return new NewCommentOnMyCard(buildPayload(details), details.getReferId(), details.getText());
    }

    /**
     * 有人在我的卡片中回复了我的评论
     */
    private ReplyOnMyComment buildReplyOnMyComment(StandardResultItem.Details details) {
        return new ReplyOnMyComment(buildPayload(details), details.getReferId(), details.getText());
    }

    /**
     * 有人在别人的卡片中回复了我的评论
     */
    private ReplyOnOthersCard buildReplyOnOthersCard(StandardResultItem.Details details) {
        return new ReplyOnOthersCard(buildPayload(details), details.getReferId(), details.getText());
    }

    /**
     * The payload is built from the details' user id and getSql value, and a new one is created
     * for each notice, so notices never share a payload object.
     */
    private AbstractCommentNotice.CommentPayload buildPayload(StandardResultItem.Details details) {
        return new AbstractCommentNotice.CommentPayload(details.getUserId(), details.getSql());
    }

    /**
     * 映射卡片评论
     *
     * @param item 评论项目
     * @return 评论通知
     * @throws InvalidDataException 如果类型不支持
     */
    public CommentNotice mapCommentOnMyCard(StandardResultItem item) throws InvalidDataException {
        AbstractCommentNotice notice;
        // getType returns an enum, and switching on a null enum value throws NullPointerException
        // before the default branch is reached.
        switch (item.getType()) {
            case NEW_COMMENT_ON_MY_CARD:
                notice = buildNewCommentOnMyCard(item.getDetails());
                break;
            case NEW_REPLY_MY_COMMENT_IN_MY_CARD:
                notice = buildReplyOnMyComment(item.getDetails());
                break;
            case NEW_REPLY_MY_COMMENT_IN_OTHERS_CARD:
                notice = buildReplyOnOthersCard(item.getDetails());
                break;
            // Every type other than the three above ends here, so callers must catch or pass on
            // this checked exception.
            default:
                throw new InvalidDataException();
        }
        return notice;
    }
}

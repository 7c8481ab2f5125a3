/*
 * Holds the receipt being replied to and whether the reply is anonymous, and classifies it as a
 * reply to the post or to a comment.
 */
package im.pgy.mainview.detail;

import com.app.client.core.account.chat.MessageReceipt;

public class ReplyTarget {
    private MessageReceipt target;
    private boolean anonymous;

    // A reply whose parent is the post itself counts as a reply to the post
    public ReplyType getReplyType() {
        // setTarget must be called first. No parent gives REPLY_POST. For postId 10, a parent of
        // 10 gives REPLY_POST and a parent of 7 gives REPLY_COMMENT.
        return target.getParentId().isPresent()
                ? (target.getPostId() == ((Long) target.getParentId().get()).longValue() ? ReplyType.REPLY_POST : ReplyType.REPLY_COMMENT)
                : ReplyType.REPLY_POST;
    }

    public void setTarget(MessageReceipt target) {
        this.target = target;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public MessageReceipt getTarget() {
        return target;
    }
}

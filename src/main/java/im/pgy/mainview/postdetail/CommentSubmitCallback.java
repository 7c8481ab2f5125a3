/*
 * Processes the server reply to a submitted comment. On success, when a card is present, it wraps
 * the card as a reply target, appends it through the activity, hides the input, and marks the
 * card's message id for the post in the data store. On failure, known codes map to toasts.
 */
package im.pgy.mainview.postdetail;

import com.d.b.a.facade.DataStoreFacade;
import com.d.b.a.l.a.b.b.a.a.CardDetailState;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import im.pgy.utils.CommonFunc;
import im.pgy.R;
import im.pgy.mainview.detail.ReplyTarget;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

class CommentSubmitCallback implements RequestContext {

    CommentSubmitCallback(final PostDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(final NetEvent netEvent) {
        // The sending flag is cleared before the finishing check, so a reply that arrives after
        // the screen closes still releases it.
        activity.sendingComment = false;
        if (activity.isFinishing()) {
            return;
        }

        // The cast happens before the success check, so the event must be a card-detail state on
        // both paths; the mute case below reads its parent id.
        final CardDetailState state = (CardDetailState) netEvent;
        if (netEvent.isSuccess()) {
            if (state.getCard().isPresent()) {// 成功
                final ReplyTarget item = new ReplyTarget();
                item.setTarget(state.getCard().get());
                activity.addReply(item);
                activity.setInputVisible(false);
                DataStoreFacade.getInstance().markRange(activity.postId, state.getCard().get().getMessageId());
            }
        } else {
            switch (netEvent.getCode()) {
                case 8: //无权限
                    ToastUtils.showToast(activity, R.string.have_no_permission);
                    break;
                case 12://非法关键字
                    ToastUtils.showToast(activity, R.string.response_contain_illegal_keywords);
                    break;
                case 30001://文章太长
                    ToastUtils.showToast(activity, R.string.text_too_long);
                    break;
                case 30002://动态不存在
                    ToastUtils.showToast(activity, R.string.card_not_exist);
                    break;
                case 30013: {//你被禁止发言

                    // A missing value becomes 0, which gives a negative difference and the plain
                    // prohibited toast; a value 90000 ms ahead of now passes 90000 to
                    // formatDuration for the message.
                    long muteTime = state.getParentId().or(0L);
                    long diffTime = muteTime - System.currentTimeMillis();
                    if (diffTime > 0) {
                        String cualStr = CommonFunc.formatDuration(diffTime);
                        ToastUtils.showText(activity, String.format(activity.getString(R.string.you_are_prohibit_send_comment), cualStr));
                    } else {
                        ToastUtils.showToast(activity, R.string.you_are_prohibit);
                    }
                }
                break;
                default:
                    ErrorToaster.showResponseError(activity, netEvent);
                    break;
            }
        }
    }

    final PostDetailActivity activity;
}

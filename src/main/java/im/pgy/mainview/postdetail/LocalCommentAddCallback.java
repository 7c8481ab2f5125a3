/*
 * Handles the reply to a request about one reply target in the list. On success the target is
 * removed from the activity's replies and the adapter is refreshed. Codes 8 and 30002 map to
 * toasts, and any other failure goes to the shared error toaster.
 */
package im.pgy.mainview.postdetail;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import im.pgy.R;
import im.pgy.mainview.detail.ReplyTarget;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

class LocalCommentAddCallback implements RequestContext {
    final PostDetailActivity activity;
    final ReplyTarget item;

    LocalCommentAddCallback(final PostDetailActivity activity, final ReplyTarget item) {
        this.activity = activity;
        this.item = item;
    }


    @Override
    public void onResponse(final NetEvent netEvent) {
        // Nothing is touched once the activity is finishing, so a late reply never updates a
        // closing screen.
        if (activity.isFinishing()) {
            return;
        }
        if (netEvent.isSuccess()) {//成功
            PostImageUtils.removeReply(activity.replies, item);
            activity.adapter.notifyDataSetChanged();
        } else {
            switch (netEvent.getCode()) {
                case 8: //无权限
                    ToastUtils.showToast(activity, R.string.have_no_permission);
                    break;
                case 30002://动态不存在
                    ToastUtils.showToast(activity, R.string.card_not_exist);
                    break;
                default:
                    ErrorToaster.showResponseError(activity, netEvent);
                    break;
            }
        }
    }
}

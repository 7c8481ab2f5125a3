/*
 * Handles the reply to an unsubscribe request. Code 0 clears the subscribed flag, refreshes the
 * button, caches false under the post id, sets result -1 (RESULT_OK), hides the input and shows a
 * toast. Other codes go to the subscribe error toaster.
 */
package im.pgy.mainview.postdetail;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import im.pgy.R;
import im.pgy.utils.CommentCache;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

class UnsubscribeCallback implements RequestContext {

    UnsubscribeCallback(final PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final NetEvent netEvent) {
        if (netEvent.getCode() == 0) {
            activity.subscribed = false;
            activity.updateSubscribeButton(activity.subscribed, true);
            CommentCache.subscribeStates.put(activity.postId, false);

            activity.setResult(-1);

            activity.setInputVisible(false);
            ToastUtils.showText(activity, activity.getResources().getString(R.string.unsubscribe_subSuc));
        } else {
            ErrorToaster.showSubscribeError(netEvent);
        }
    }

    final PostDetailActivity activity;
}

/*
 * Handles the reply to a subscribe request. Code 0 sets the subscribed flag, refreshes the button,
 * caches true under the post id, hides the input and shows a success toast. Other codes go to the
 * subscribe error toaster.
 */
package im.pgy.mainview.postdetail;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import im.pgy.R;
import im.pgy.utils.CommentCache;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

class SubscribeCallback implements RequestContext {

    SubscribeCallback(final PostDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(final NetEvent netEvent) {
        // Success is judged by code 0 here rather than by isSuccess.
        if (netEvent.getCode() == 0) {
            activity.subscribed = true;
            activity.updateSubscribeButton(activity.subscribed, true);
            // RESULT_OK tells the caller the subscription state changed.
            activity.setResult(PostDetailActivity.RESULT_OK);

            CommentCache.subscribeStates.put(activity.postId, true);

            activity.setInputVisible(false);
            ToastUtils.showText(activity, activity.getResources().getString(R.string.subscribe_subSuc));
        } else {
            ErrorToaster.showSubscribeError(netEvent);
        }
    }

    final PostDetailActivity activity;
}

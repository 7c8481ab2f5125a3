/*
 * Handles the reply to an unsubscribe request: code 0 marks the presenter's current user as not
 * subscribed in CommentCache, calls updateFavoriteState and shows a success toast.
 */
package im.pgy.mainview;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

import im.pgy.R;
import im.pgy.utils.CommentCache;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

/**
 * 取消订阅
 *
 */

class UnsubscribeCallback implements RequestContext {


    final MainActivity activity;

    UnsubscribeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetEvent event) {
        // Any nonzero code goes to the same ErrorToaster.showSubscribeError that SubscribeCallback
        // uses.
        if (event.getCode() == 0) {
            CommentCache.statusMap.put(activity.presenter.getCurrentUser().getUserId(), false);
            activity.updateFavoriteState(true);
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.unsubscribe_subSuc));
        } else {
            ErrorToaster.showSubscribeError(event);
        }
    }
}

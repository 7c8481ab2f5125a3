/*
 * Handles the reply to a subscribe request: on success it marks the presenter's current user as
 * subscribed in CommentCache, updates the favorite state on screen and shows a success toast.
 */
package im.pgy.mainview;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

import im.pgy.R;
import im.pgy.utils.CommentCache;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

/**
 * 订阅监听
 *
 */

class SubscribeCallback implements RequestContext {

    final MainActivity activity;

    SubscribeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetEvent event) {
        // Code 0 means success; any other code is handed to ErrorToaster to show the subscribe
        // error.
        if (event.getCode() == 0) {
            CommentCache.statusMap.put(activity.presenter.getCurrentUser().getUserId(), true);
            activity.updateFavoriteState(true);
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.subscribe_subSuc));
        } else {
            ErrorToaster.showSubscribeError(event);
        }
    }
}

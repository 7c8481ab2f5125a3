/*
 * The request carries this task as its reply context, so the answer comes back to onResponse
 * below. A successful answer finds the row by user id and schedules its removal through
 * BlackListActivity.dispatchItemUpdate.
 */
package im.pgy.setting;

import com.app.client.core.net.api.backend.requests.user.UserBlacklistRemoveAction;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.utils.ToastUtil;

/**
 * Takes one user off the blacklist. Once the server agrees, the user's row is removed; a refusal
 * leaves the list as it is and shows the failure toast.
 */
class CancelBlackTask implements Runnable, RequestContext {
    final BlackListActivity activity;
    final long userId;

    CancelBlackTask(BlackListActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void run() {
        // The task itself is the reply context, so the answer reaches onResponse with userId still
        // at hand.
        new UserBlacklistRemoveAction(this, userId).send();
    }

    @Override
    public void onResponse(NetEvent event) {
        // Cleared on any answer, success or not, so the screen can start its next action.
        activity.loading = false;
        if (!event.isSuccess()) {
            ToastUtil.show(PGYApplication.getSharedContext(), R.string.set_fails);
            return;
        }
        // Searches by user id rather than a stored position, since rows may have moved while the
        // request was out; a user no longer in the list changes nothing.
        for (int i = 0; i < activity.blacklist.size(); i++) {
            if (activity.blacklist.get(i).getUserId() == userId) {
                BlackListActivity.dispatchItemUpdate(activity, i);
                return;
            }
        }
    }
}

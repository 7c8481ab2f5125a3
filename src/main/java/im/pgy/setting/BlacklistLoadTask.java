/*
 * Runnable that sends a blacklist request with the activity as its reply context and the
 * activity's nextCursor as read when it runs, not when it is built.
 */
package im.pgy.setting;

import com.app.client.core.net.api.backend.requests.user.UserBlacklistAction;

/**
 * Asks for the blacklist page after the activity's cursor; the page reaches the activity's
 * onResponse.
 */
class BlacklistLoadTask implements Runnable {
    final BlackListActivity activity;

    BlacklistLoadTask(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new UserBlacklistAction(activity, activity.nextCursor).send();
    }
}

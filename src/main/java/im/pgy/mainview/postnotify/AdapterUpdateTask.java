/*
 * Posted to the main thread by updateAdapter; replaces the adapter's contents with the activity's
 * local posts and the given notification list.
 */
package im.pgy.mainview.postnotify;

import java.util.List;

class AdapterUpdateTask implements Runnable {
    final NotificationActivity activity;
    final List list;

    AdapterUpdateTask(NotificationActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public void run() {
        activity.adapter.setData(activity.localPosts, list);
    }
}

/*
 * Moves the post's header view out of its current layout and into the reply list as a list header.
 * A View can have only one parent, so it is detached before addHeaderView.
 */
package im.pgy.mainview.postdetail;

import android.os.Build;
import android.view.ViewGroup;

class HeaderSwapRunnable implements Runnable {
    final PostDetailActivity activity;

    HeaderSwapRunnable(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 21) {
            ((ViewGroup) activity.headerView.getParent()).removeView(activity.headerView);
            activity.listView.addHeaderView(activity.headerView);
        } else {
            activity.getRootLayout().removeView(activity.headerParent);
            activity.listView.addHeaderView(activity.headerView);
            activity.listView.setAdapter(activity.adapter);
        }
    }
}

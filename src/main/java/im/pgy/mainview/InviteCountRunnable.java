/*
 * Adds the number of promoted post cards to a given invite count, then posts the total to the main
 * thread for InviteCountUiRunnable to show.
 */
package im.pgy.mainview;

import com.lanvevo.android.publish.VideoPublishHandler;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.mainview.detail.PostCardFilter;

import java.util.List;

/**
 * 邀请数量
 *
 */

class InviteCountRunnable implements Runnable {

    final MainActivity activity;
    final int count;


    InviteCountRunnable(MainActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        List<VideoPublishHandler>  promotingList= PostCardFilter.getPromotedCards();
        // A null promoted list counts as zero; for example count 3 with 2 promoted cards gives 5.
        int total = count + (promotingList == null ? 0 : promotingList.size());

        MainThreadPoster.post(new InviteCountUiRunnable(this, total));

    }

}

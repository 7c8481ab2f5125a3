/*
 * Runnable that moves the activity's list view, via setSelection, to the position fixed when it
 * was built.
 */
package im.pgy.mainview.postdetail;

class ScrollToPositionTask implements Runnable {
    ScrollToPositionTask(final PostDetailActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {

        activity.listView.setSelection(position);

    }

    final PostDetailActivity activity;
    final int position;
}

/*
 * Holds the list it was made for and, when run, only calls requestLayout on it, so each time it is
 * posted one more layout pass is queued.
 */
package im.pgy.widget;

/**
 * One pass of a running fling: the next layout moves the list on to the scroller's position.
 */
class ScrollRunnable implements Runnable {
    final HorizontalListView owner;

    ScrollRunnable(HorizontalListView listView) {
        this.owner = listView;
    }

    @Override
    public void run() {
        this.owner.requestLayout();
    }
}

/*
 * Runnable posted by PagingListView.scrollToBottom that repeats the jump to the last row when the
 * message queue reaches it; it does nothing if no adapter is set.
 */
package im.pgy.widget.listview;

import android.annotation.TargetApi;

class  ScrollToBottomTask implements Runnable{
    final PagingListView listView;
    ScrollToBottomTask(PagingListView view){
        this.listView=view;
    }
    @TargetApi(21)
    @Override
    public void run() {
        if(listView.getAdapter()!=null)
            listView.setSelectionFromTop(listView.getAdapter().getCount()-1,-100000-listView.getPaddingTop());
    }
}

/*
 * The scroll listener that feeds WaveList. onScroll estimates speed in items per second from the
 * time between changes of the first visible item. It keeps the highest reading in
 * waveList.scrollSpeed and starts a wave whenever a slower positive reading follows. It also sets
 * the scroll direction from the first visible item's index or from its on-screen top. Going idle
 * resets both speed values to 0, so the next scroll starts fresh.
 */
package im.pgy.widget.listview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class WaveScrollListener implements AbsListView.OnScrollListener{
    final WaveList waveList;
    private int lastFirstVisible;
    private long lastScrollTime;
    private double scrollSpeed;
    WaveScrollListener(WaveList list){
        waveList=list;
        lastFirstVisible=0;
        lastScrollTime=0L;
        scrollSpeed=0.0D;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        if(lastFirstVisible!=firstVisibleItem){
            long now=System.currentTimeMillis();
            // One item per elapsed interval: for example, 50 ms since the last change gives
            // 1/50×1000 = 20 items/s. The first change measures from lastScrollTime 0, which gives
            // a near-zero speed.
            scrollSpeed=1.0D/(now-lastScrollTime)*1000.0D;
            lastFirstVisible=firstVisibleItem;
            lastScrollTime=now;
            if(scrollSpeed>=waveList.scrollSpeed){
                waveList.scrollSpeed=scrollSpeed;
            }else if(scrollSpeed>0.0D&&scrollSpeed<waveList.scrollSpeed){
                  waveList.startWave(waveList.getFirstVisiblePosition(),waveList.getLastVisiblePosition());
            }
        }
        if(view.getChildCount()>0){
            // If no child exists at that index, position stays {0, 0}.
            View item=view.getChildAt(firstVisibleItem);
            int[] position=new int[2];
            if(item!=null)item.getLocationOnScreen(position);
            // A change of the first visible item decides direction by index; otherwise a top that
            // moved up on screen means scrolling down.
            if(firstVisibleItem!=waveList.lastFirstVisible){
              if(firstVisibleItem>waveList.lastFirstVisible){
                  waveList.scrollingDown=true;
              }else {
                  waveList.scrollingDown=false;
              }
              waveList.lastFirstVisible=firstVisibleItem;
              waveList.lastTop=position[1];
            }else {
                if(waveList.lastTop>position[1]){
                    waveList.scrollingDown=true;
                }else if(waveList.lastTop<position[1]){
                    waveList.scrollingDown=false;
                }
                waveList.lastTop =position[1];
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        waveList.scrollState=scrollState;
        switch (scrollState){
            case OnScrollListener.SCROLL_STATE_IDLE:
                waveList.scrollSpeed=0.0D;
                scrollSpeed=0.0D;
                break;
        }
    }
}

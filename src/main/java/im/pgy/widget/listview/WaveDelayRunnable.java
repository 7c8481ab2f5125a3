/*
 * Runs on its own thread, started by WaveList.startWave. It sends one message per row, 100 ms
 * apart, to the list's waveHandler, which animates that row.
 */
package im.pgy.widget.listview;

import android.os.Message;
import android.view.View;

class WaveDelayRunnable implements Runnable{
    final WaveList waveList;
     final int lastVisible;
     final  int firstVisible;
    WaveDelayRunnable(WaveList waveList, int lastVisible, int firstVisible) {
        this.waveList=waveList;
        this.lastVisible=lastVisible;
        this.firstVisible=firstVisible;
    }


    @Override
    public void run() {
        // The loop runs from 1 up to last-first minus 1. With first 3 and last 8, i goes 1..4, so
        // child 0 and child 5 are never sent. When scrolling down, the rows are taken in reverse
        // order, 4..1.
        for(int i=1;i<lastVisible-firstVisible;i++){
            View v=waveList.getChildAt(i);
            if(waveList.scrollingDown){
                v=waveList.getChildAt(lastVisible-firstVisible-i);
            }
            Message msg=new Message();
            msg.what=0;
            msg.obj=v;
            // arg1 is the step number and arg2 its mirror, used by WaveHandler as the offset
            // multiplier for each direction.
            msg.arg1=i;
            msg.arg2=lastVisible-firstVisible-i;
            waveList.waveHandler.sendMessage(msg);
            try {
                // The sleep staggers the messages so the rows start moving one after another.
                Thread.sleep(100l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

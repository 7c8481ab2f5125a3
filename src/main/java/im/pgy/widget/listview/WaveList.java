/*
 * A ListView that nudges its rows in a staggered wave when a scroll slows down. WaveScrollListener
 * writes speed and direction into the package fields here. When speed drops, startWave starts a
 * WaveDelayRunnable thread that feeds WaveHandler, which animates each row. The fields are
 * package-private so those helpers can read and write them.
 */
package im.pgy.widget.listview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class WaveList extends ListView {
    double scrollSpeed=0D;
    int scrollState;
    int lastFirstVisible=0;
    int lastTop=0;
     boolean scrollingDown=false;
     int waveDuration=240;
     int returnDuration=480;
     Handler waveHandler=new WaveHandler(this);
     /**
      * Static, so every WaveList shares one pixel limit for how far a row may be displaced.
      */
     static  int maxWaveOffset=40;
    private AbsListView.OnScrollListener waveScrollListener=new WaveScrollListener(this);

    public WaveList(Context context, AttributeSet attributeSet)
    {
        super(context,attributeSet);
        initWave();
    }

    final void startWave(int firstVisible,int lastVisible){
        // A new thread is started on each call, so several waves can run at once.
        Thread t=new Thread(new WaveDelayRunnable(this,lastVisible,firstVisible));
        t.start();
    }

    private void initWave(){
        setDivider(new BitmapDrawable());
        // Registered through the normal setter, so a later setOnScrollListener call from outside
        // replaces it and waves stop.
        setOnScrollListener(waveScrollListener);
    }

}

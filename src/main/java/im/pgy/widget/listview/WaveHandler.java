/*
 * A Handler created with the Looper of the thread that builds the WaveList. It turns each wave
 * message into a two-step animation: the row's translationY moves to an offset scaled by scroll
 * speed and by the row's place in the wave, then eases back to 0. The per-step offset is at least
 * 4px, and the total is held within ±maxWaveOffset. WaveDelayRunnable supplies the messages; this
 * class reads speed, direction and durations from the list.
 */
package im.pgy.widget.listview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class WaveHandler extends Handler{
    final WaveList waveList;
    WaveHandler(WaveList waveList){
        super();
        this.waveList=waveList;
    }
    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case 0:
                View view =(View)msg.obj;
                int index=msg.arg1;
                int revertIndex=msg.arg2;
                AnimatorSet set=new AnimatorSet();
                // A null view, when no child sits at that index, skips the animation.
                if(view!=null){
                    float offset=0.0F;
                    // Speed bands: 20..40 multiplies by 4 (30 gives 120), above 40 up to 90 by 2
                    // (60 gives 120), and below 20 is used as is. Above 90, the offset stays 0 and
                    // is then raised to 4.
                    if(waveList.scrollSpeed<=40.0D&&waveList.scrollSpeed>=20){
                        offset = (float)waveList.scrollSpeed * 4.0F;
                    }else if(waveList.scrollSpeed >40.0D && waveList.scrollSpeed <=90.0D){
                        offset = (float)(waveList.scrollSpeed * 2.0D);
                    }else {
                        if(waveList.scrollSpeed<20.0D){
                            offset=(float) waveList.scrollSpeed;
                        }
                    }
                    if(offset<=4.0F){
                        offset=4.0F;
                    }
                    float translation;
                    // Scrolling down moves rows up by offset×index, floored at -maxWaveOffset;
                    // otherwise rows move down by offset×revertIndex, capped at maxWaveOffset. For
                    // example, offset 4 at index 3 gives -12, and offset 120 at index 1 is clamped
                    // to -40.
                    if(waveList.scrollingDown){
                        translation= -(offset * index);
                        if(translation< -WaveList.maxWaveOffset){
                            translation= -WaveList.maxWaveOffset;
                        }
                    }else{
                        translation= offset * revertIndex;
                        if(translation>WaveList.maxWaveOffset)translation=WaveList.maxWaveOffset;
                    }
                    // With one value, the animator starts from the view's current translationY.
                    ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(view,"translationY",new float[]{translation});
                    objectAnimator.setDuration(waveList.waveDuration);
                    objectAnimator.setInterpolator(new DecelerateInterpolator());
                    ObjectAnimator returnAnimator=ObjectAnimator.ofFloat(view,"translationY",new float[]{0.0F});
                    returnAnimator.setDuration(waveList.returnDuration);
                    returnAnimator.setInterpolator(new DecelerateInterpolator());
                    // The return animation starts only after the first one ends: 240ms out, then
                    // 480ms back with the defaults.
                    set.play(objectAnimator).before(returnAnimator);
                    set.start();
                }
                break;
        }
    }
}

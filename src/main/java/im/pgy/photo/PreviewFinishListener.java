/*
 * Reports the end of a preview transition. When the animation ends, state 1 also resets the
 * preview's displayState to 0, and then the preview's transformListener, if set, receives the
 * state.
 */
package im.pgy.photo;

import android.animation.Animator;

class PreviewFinishListener implements Animator.AnimatorListener{

    final ChatPreviewImage preview;

    final int state;

    PreviewFinishListener(ChatPreviewImage v, int state) {
        this.preview = v;
        this.state = state;

    }

    @Override
    public void onAnimationStart(Animator animation) {


    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (state == 1) {
            preview.displayState = 0;
        }
        if(preview.transformListener != null){
            preview.transformListener.onTransformEnd(state);
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

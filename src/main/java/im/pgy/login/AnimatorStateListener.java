/*
 * Animator listener that keeps the login activity's inAnimation flag true while an animator runs.
 * When it was built with state 0, it also hides holdView at the end.
 */
package im.pgy.login;

import android.animation.Animator;
import android.view.View;

class AnimatorStateListener implements Animator.AnimatorListener {
    final LoginActivity activity;
    final int state;

    AnimatorStateListener(LoginActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.inAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.inAnimation = false;
        // Only state 0 hides holdView; any other state just clears the flag.
        if (state == 0) {
            activity.holdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

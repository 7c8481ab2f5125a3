/*
 * View-animation listener that makes the login activity's topImageLayout visible when the
 * animation ends, but only if it was built with visible true.
 */
package im.pgy.login;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
    final LoginActivity activity;
    final boolean visible;

    VisibilityAnimationListener(LoginActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A false flag leaves the layout's visibility for other code to set.
        if (visible) {
            activity.topImageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Finishes MenuActivity when its exit animation ends, then sets the window transition twice on the
 * activity: first with no animation, then with the fade and alpha pair.
 */
package im.pgy.mainview;

import android.view.animation.Animation;

import im.pgy.R;

class MenuExitAnimationListener implements Animation.AnimationListener {

    final MenuActivity activity;

    MenuExitAnimationListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
    }
}

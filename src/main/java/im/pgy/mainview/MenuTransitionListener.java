/*
 * Drives the move from MainActivity to MenuActivity around an animation: a refresh is posted as it
 * starts, and the menu screen opens once it ends.
 */
package im.pgy.mainview;

import android.content.Intent;
import android.view.animation.Animation;

import im.pgy.R;

/**
 * 系统设置界面跳转
 *
 */

class MenuTransitionListener implements Animation.AnimationListener {

    final MainActivity activity;

    MenuTransitionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        activity.postRefresh();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        activity.startActivity(new Intent(activity, MenuActivity.class));
        // The second call replaces the zero transition with the fade and alpha animations for
        // opening the menu.
        activity.overridePendingTransition(0, 0);
        activity.overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
    }
}

/*
 * When the publish animation ends, removes the animated view from MainActivity's root layout and
 * closes the publish-location screen held in PublishWithTagActivity.currentInstance.
 */
package im.pgy.mainview;

import android.view.View;
import android.view.animation.Animation;

import im.pgy.publish.PublishWithTagActivity;

/**
 * 发布动画
 *
 */

class PublishAnimationEndListener implements Animation.AnimationListener {

    final MainActivity activity;
    final View view;


    PublishAnimationEndListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.getRootLayout().removeView(view);
        //关闭选择发布位置界面
        PublishWithTagActivity.currentInstance.finish();
        activity.overridePendingTransition(0, 0);
        // Cleared after finishing so the static no longer points at the closed screen.
        PublishWithTagActivity.currentInstance = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

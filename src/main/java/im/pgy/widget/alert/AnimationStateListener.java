/*
 * Records whether AlertListDialog's scale animation is running, and closes the dialog for real
 * when a hide animation ends.
 */
package im.pgy.widget.alert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationStateListener extends AnimatorListenerAdapter {
    final AlertListDialog listDialog;

    AnimationStateListener(AlertListDialog this$0) {
        this.listDialog = this$0;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.listDialog.animating = false;
        // hiding is false after animateShow(false). Alpha is reset so the content is visible the
        // next time it is shown.
        if (!this.listDialog.hiding) {
            this.listDialog.dialog.dismissDirectly();
            this.listDialog.contentView.setAlpha(1f);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.listDialog.animating = true;
    }
}

/*
 * Runs GuidePopupWindow.dismiss when the underlying PopupWindow reports a dismissal, so the shown
 * flag and guide preference are updated.
 */
package im.pgy.mainview;

import android.widget.PopupWindow;

/**
 * 向导
 *
 */

class GuidePopupDismissListener implements PopupWindow.OnDismissListener {

    final GuidePopupWindow guidePopup;

    GuidePopupDismissListener(GuidePopupWindow guidePopup) {
        this.guidePopup = guidePopup;
    }

    @Override
    public void onDismiss() {
        guidePopup.dismiss();
    }
}

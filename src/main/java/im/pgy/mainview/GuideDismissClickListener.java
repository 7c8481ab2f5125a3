/*
 * Dismisses the guide popup when its acknowledge image is tapped, which also clears that guide's
 * preference flag.
 */
package im.pgy.mainview;

import android.view.View;

/**
 * 向导消失
 *
 */

class GuideDismissClickListener implements View.OnClickListener {

    final GuidePopupWindow guidePopup;

    GuideDismissClickListener(GuidePopupWindow guidePopup) {
        this.guidePopup = guidePopup;
    }

    @Override
    public void onClick(View v) {
        guidePopup.dismiss();
    }
}

/*
 * Runs on every dismissal of the popup window, however it was triggered. It restores full window
 * opacity, clears dimming, then notifies the popup's dismiss callback when one is set.
 */
package im.pgy.invite;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final InvitePopup popup;

    PopupDismissListener(InvitePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setWindowAlpha(1.0f);
        popup.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (popup.dismissCallback != null)
            popup.dismissCallback.onDismiss();
    }
}

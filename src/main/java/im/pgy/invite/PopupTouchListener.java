/*
 * Intercepts touches on the popup window. An ACTION_OUTSIDE event dismisses the popup and is
 * consumed; every other event returns false so normal handling continues.
 */
package im.pgy.invite;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

    final InvitePopup popup;

    PopupTouchListener(InvitePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}

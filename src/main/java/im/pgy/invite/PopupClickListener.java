/*
 * Dismisses the popup when the view it is attached to, the popup's content view, is clicked.
 */
package im.pgy.invite;

import android.view.View;

class PopupClickListener implements View.OnClickListener {

    final InvitePopup popup;

    PopupClickListener(InvitePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
    }
}

/*
 * Handles a tap on one grid icon. When a listener is set, it passes the item's type, the item and
 * the item's index within its page to the popup's listener.
 */
package im.pgy.invite;

import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {

    final InvitePopup.PopupItemAdapter adapter;
    final InviteItem item;
    final int position;

    AdapterItemClickListener(InvitePopup.PopupItemAdapter adapter, InviteItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (adapter.popup.itemClickListener != null) {
            adapter.popup.itemClickListener.onItemClick(item.getItemType(), item, position);
        }

        // Dismisses even when no listener is set, so every icon tap closes the popup.
        adapter.popup.popupWindow.dismiss();
    }
}

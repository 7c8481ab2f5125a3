/*
 * Splits the popup's item list into grid pages of columns by rows cells. Each page gets its own
 * list adapter bound to the popup.
 */
package im.pgy.invite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import im.pgy.widget.gridviewpager.GridViewPagerDataAdapter;

import java.util.List;

class InvitePagerAdapter extends GridViewPagerDataAdapter<InviteItem> {

    InvitePagerAdapter(final InvitePopup popup, List<InviteItem> items, int columns, int rows) {
        super(items, columns, rows);
        this.popup = popup;
    }

    final InvitePopup popup;

    @Override
    public BaseAdapter createPageAdapter(List<InviteItem> subItems, int pageIndex) {
        // The qualified inner-class creation ties each page adapter to this popup, so icon taps
        // reach its listener and its window.
        return popup.new PopupItemAdapter(subItems);
    }

    @Override
    public void onPageItemClick(AdapterView parent, View view, int position, long id, int pageIndex) {

    }
}

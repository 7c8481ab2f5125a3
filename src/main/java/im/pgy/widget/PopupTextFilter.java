/*
 * ViewVisitor for ShanliaoPopupWindow that accepts only TextView instances; its visit leaves the
 * view untouched and returns false.
 */
package im.pgy.widget;

import android.view.View;
import android.widget.TextView;

class PopupTextFilter implements ShanliaoPopupWindow.ViewVisitor {
    final ShanliaoPopupWindow popupWindow;

    PopupTextFilter(ShanliaoPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean accept(View view) {
        return view instanceof TextView;
    }

    @Override
    public boolean visit(View view, Object value) {
        return false;
    }
}

/*
 * Handles taps on the dialog's list. Tips rows are ignored, a check row must change the selection,
 * and any other row notifies the click listener and schedules dismissal.
 */
package im.pgy.widget.alert;

import android.view.View;
import android.widget.AdapterView;

import com.lanvevo.android.runtime.MainThreadPoster;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final AlertListDialog listDialog;

    ItemClickForwarder(AlertListDialog this$0) {
        this.listDialog = this$0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int dela = 0;
        AlertItem item = (AlertItem) this.listDialog.adapter.getItem(position);
        if (item.getType() != ItemType.TOP_TIPS) {
            if (item.getType() == ItemType.HAVE_CHECK_ICON) {
                int checkItemValue = this.listDialog.getCheckedValue();
                // A check row does nothing when no row is checked yet or when it is already
                // checked. Otherwise the checks swap, the list refreshes, and dismissal waits 50
                // so the new check can be drawn.
                if (checkItemValue != -10 && checkItemValue != item.getId()) {
                    this.listDialog.updateCheckedState(checkItemValue, item.getId());
                    this.listDialog.adapter.notifyDataSetChanged();
                    dela = 50;
                } else {
                    return;
                }
            }
            if (this.listDialog.itemClickListener != null) {
                // The listener runs before the dismissal is posted, and it receives the AlertItem
                // id rather than the row id.
                this.listDialog.itemClickListener.onItemClick(item.getId(), item, position);
            }

            // 延时关闭提示框
            MainThreadPoster.postDelayed(new DelayedDismissTask(this), dela);
        }
    }
}

/*
 * Click listener on a SwitchBtnItemRow's switch that passes the row's view id and the switch's
 * checked state, read at click time, to the row's listener when one was given.
 */
package im.pgy.widget.itemrow;

import android.view.View;

class SwitchClickHandler implements View.OnClickListener{
    final SwitchBtnItemRow row;
    final SwitchBtnItemRow.OnSwitchCheckedListener listener;
    SwitchClickHandler(SwitchBtnItemRow row, SwitchBtnItemRow.OnSwitchCheckedListener listener){
        this.row=row;
        this.listener=listener;
    }

    @Override
    public void onClick(View paramView) {
        if (listener != null){
            listener.onChecked(row.getId(), row.switchButton.isChecked());
        }
    }
}

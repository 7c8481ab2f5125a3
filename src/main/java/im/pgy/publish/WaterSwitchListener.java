/*
 * Copies the addWater switch's checked state into the dialog's addWater flag and mirrors it onto
 * the switch's selected state.
 */
package im.pgy.publish;

import android.widget.CompoundButton;

class WaterSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CopyrightDialog dialog;

    WaterSwitchListener(CopyrightDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        dialog.addWater = b;
        dialog.addWaterSwitch.setSelected(dialog.addWater);
    }
}

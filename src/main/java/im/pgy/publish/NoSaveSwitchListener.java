/*
 * Copies the noSave switch's checked state into the dialog's noSave flag and mirrors it onto the
 * switch's selected state.
 */
package im.pgy.publish;

import android.widget.CompoundButton;

class NoSaveSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CopyrightDialog dialog;

    NoSaveSwitchListener(CopyrightDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        dialog.noSave = b;
        dialog.noSaveSwitch.setSelected(dialog.noSave);
    }
}

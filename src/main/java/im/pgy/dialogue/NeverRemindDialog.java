/*
 * A TitledOkCancelDialog that supplies a layout with a never-remind checkbox and lets the caller
 * read whether the box is ticked.
 */
package im.pgy.dialogue;

import android.content.Context;
import android.widget.CheckBox;

import im.pgy.R;
import im.pgy.widget.dialog.TitledOkCancelDialog;

/**
 * 不在提醒还有支持的OK/Cancel弹出框
 */
public final class NeverRemindDialog extends TitledOkCancelDialog {

	public NeverRemindDialog(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.alertdialog_onlymessage_okcancel_internet;
	}
	
	/**
	 * 是否选中了不再提醒
	 */
	public boolean build() {
		// Returns the checkbox state at the moment of the call and changes nothing.
		CheckBox chkNeverRemind = (CheckBox) view.findViewById(R.id.cbNeverRemind);
		return chkNeverRemind.isChecked();
	}
}

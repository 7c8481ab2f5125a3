/*
 * Base for single-text edit screens. onCreate builds the layout with EditTextLayoutBuilder and the
 * subclass's maximum length, fills the field from getInitialText and sets the hint. On done,
 * registerKillReceiver rejects text below the minimum count and closes the screen on unchanged
 * text, so only changed, long-enough text reaches the subclass checkPushMessage.
 */
package im.pgy.mainview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import im.pgy.R;
import im.pgy.utils.ToastUtils;
import im.pgy.widget.edittext.EditTextLayoutBuilder;
import im.pgy.widget.edittext.EditTextWithByteCountCheck;

public abstract class ModifyTextBaseActivity extends ModifyBaseActivity {
	protected EditTextWithByteCountCheck editText;
	protected Context activityContext;
	protected int getMinLength() {
		return 0;
	}

	protected void onEditTextReady(EditText editText) {
	}

	@Override
	protected boolean registerKillReceiver() {
		String text = editText.getTextString();
		int minLength = getMinLength();

		if (!editText.meetsMinCount(text)) {
			String toastText = String.format(
					getString(R.string.activity_modifytextbase_info_format_minlength), minLength);
			ToastUtils.show(activityContext, toastText);
			return false;
		}

		String initialText = getInitialText();
		// Unchanged text closes the screen without saving
		if (initialText != null && text.compareTo(initialText) == 0) {
			finish();
			return false;
		}
		return true;
	}

	protected abstract int getMaxLength();

	public View registerReceivers() {
		return new EditTextLayoutBuilder(activityContext, unregisterReceivers(), getMaxLength()).build();
	}

	protected int unregisterReceivers() {
		return R.layout.activity_modifytextbase;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before registerReceivers, which hands it to the layout builder.
		activityContext = this;
		setContentView(registerReceivers());
		initEditText();
		applyHint();
	}

	protected void initEditText() {
		editText = (EditTextWithByteCountCheck) findViewById(R.id.edtModifyText);
		// The minimum is set before the initial text, which meetsMinCount later checks; the cursor
		// is placed at the end of any prefilled text.
		editText.setMinCount(getMinLength());
		onEditTextReady(editText);
		String initialText = getInitialText();
		if (initialText != null) {
			editText.setText(initialText);
			editText.setSelection(editText.getText().length());
		}
	}

	protected abstract String getInitialText();

	protected abstract String getHintText();

	protected void applyHint() {
		String hint = getHintText();
		editText.setHint(hint);
	}

}

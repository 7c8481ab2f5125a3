/*
 * Text-entry screen for an "other" report reason, built on ModifyTextBaseActivity's hooks, with
 * length limits of 8 to 100 and no hint or initial text. The entered text goes back to the caller
 * as a RESULT_OK extra under "INTENT_KEY_STRING".
 */
package im.pgy.mainview.postdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import im.pgy.R;
import im.pgy.mainview.ModifyTextBaseActivity;
import im.pgy.utils.ToastUtils;
import im.pgy.widget.edittext.EditTextLayoutBuilder;

public class OtherReportActivity extends ModifyTextBaseActivity {

    @Override
    protected int getMinLength() {
        return 8;
    }

    @Override
    protected String getHintText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.popupmenu_reporttype_other);
    }

    @Override
    protected boolean checkPushMessage() {
        // The text is trimmed before it is returned, so surrounding spaces are not sent.
        String reportString = editText.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra("INTENT_KEY_STRING", reportString);
        setResult(RESULT_OK, data);
        return true;
    }

    @Override
    protected boolean registerKillReceiver() {
        String content = editText.getTextString();
        int minLength = getMinLength();
        // The minimum is checked on the untrimmed text, so eight characters that include spaces
        // pass even if fewer remain after trimming.
        if (editText.getText().length() < minLength) {
            ToastUtils.show(activityContext, R.string.activity_repost_word);
            return false;
        }
        String initialText = getInitialText();
        // The branch that finishes without a result when the text equals the initial text is
        // reached only when getInitialText returns non-null.
        if (initialText == null) {
            return true;
        } else if (content.compareTo(initialText) == 0) {
            finish();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View registerReceivers() {
        return new EditTextLayoutBuilder(activityContext, R.layout.activity_other_report, getMaxLength())
                .build();
    }

    @Override
    protected int getMaxLength() {
        return 100;
    }

    @Override
    protected String getInitialText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

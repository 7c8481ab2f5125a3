/*
 * Watches the comment box. Only afterTextChanged acts; the other two callbacks are empty.
 */
package im.pgy.mainview.postdetail;

import android.text.Editable;
import android.text.TextWatcher;

import com.d.a.b.a.util.StringUtils;

/**
 * Enables the send button only while the comment box holds more than blanks.
 */
class CommentTextWatcher implements TextWatcher {

    CommentTextWatcher(final PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim removes surrounding whitespace, so "  " becomes "" and the button is disabled,
        // while " hi " enables it.
        PostImageUtils.setButtonEnabled(activity.sendButton, !StringUtils.isEmpty(s.toString().trim()));
    }

    final PostDetailActivity activity;
}

/*
 * Keeps BindingPhoneActivity's phone field in step on every edit: it shows the clear button and
 * hint, formats the number and stops any countdown. The same object is also the clear button's
 * click listener. Formatting and the clear button apply only while the country code reads +86.
 */
package im.pgy.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.d.a.b.a.util.StringUtils;

import im.pgy.R;

/**
 * The phone field of BindingPhoneActivity. For +86 the number is shown as 3-4-4, the clear button
 * shows while there is text, and an edit stops a running countdown; it is also that clear button's
 * listener.
 */
class CodeTextWatcher implements TextWatcher, View.OnClickListener {
    final BindingPhoneActivity activity;

    CodeTextWatcher(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The span of each edit goes to adjustCursor, which lets the cursor follow inserted or
        // removed formatting.
        activity.adjustCursor(start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String textContent = activity.phoneInput.getText().toString();
        // Only +86 numbers get the hint, the clear button and the 3-4-4 formatting.
        if ("+86".equals(activity.districtNoView.getText().toString())) {
            if (textContent.length() == 0) {
                activity.phoneInput.setHint(activity.getString(R.string.login_hint));
                activity.clearButton.setVisibility(View.GONE);
            } else {
                activity.clearButton.setVisibility(View.VISIBLE);
                // The listener is set again on every non-empty edit, which is harmless because it
                // is always this same object.
                activity.clearButton.setOnClickListener(this);
            }
            activity.formatPhoneNumber(s);
            // A non-null resendTimer marks a running countdown, so any edit to the number stops
            // it.
            if (activity.resendTimer != null) {
                activity.resetVerificationState();
            }
        } else if (StringUtils.isEmpty(textContent)) {
            activity.phoneInput.setHint("");
        }
    }

    @Override
    public void onClick(View v) {
        activity.clearPhoneNumber();
    }
}

/*
 * Watches the login phone field, reporting every change's cursor data to the activity. Afterwards,
 * only for the +86 district, it shows or hides the clear button, reformats the number, and resets
 * a countdown if one exists. For other districts it only blanks the hint when the field is empty.
 */
package im.pgy.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import im.pgy.R;

import com.d.a.b.a.util.StringUtils;

class PhoneTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PhoneTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateCursor(start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String textContent = activity.userNameEdit.getText().toString();
        if ("+86".equals(activity.districtNoView.getText().toString())) {
            if (textContent.length() == 0) {
                activity.userNameEdit.setHint(activity.getResources().getString(R.string.login_hint));
                activity.clearButton.setVisibility(View.GONE);
            } else {
                activity.clearButton.setVisibility(View.VISIBLE);
                // A new listener is set on each non-empty edit; setOnClickListener replaces the
                // previous one, so only one is ever active.
                activity.clearButton.setOnClickListener(new ClearClickListener(this));
            }

            activity.formatPhoneNumber(s);
            if (activity.countdownTimer != null) {
                activity.resetCountdown();
            }
        } else if (StringUtils.isEmpty(textContent) || (textContent.length() == 0)) {
            activity.userNameEdit.setHint("");
        }
    }
}

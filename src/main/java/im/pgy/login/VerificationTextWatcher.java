/*
 * Closes the keyboard once the code field holds exactly five characters. No request is sent from
 * here.
 */
package im.pgy.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import im.pgy.utils.KeyboardHider;

/**
 * Watches a verification-code field. Once the whole five-character code is in, the keyboard is
 * closed so the next button shows. Logging in is left to that button (or to the SMS read-back), so
 * a code is never sent twice.
 */
class VerificationTextWatcher implements TextWatcher {
    final Activity activity;

    VerificationTextWatcher(Activity activity) {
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
        // The test is exact equality, so a sixth character does not close the keyboard again;
        // pasting five characters at once does close it.
        if (s.length() == 5) {
            // The keyboard is hidden from whichever view has focus, which is normally the code
            // field itself.
            KeyboardHider.hide(activity, activity.getCurrentFocus());
        }
    }
}

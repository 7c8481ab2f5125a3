/*
 * Handles the code button: it checks the number and either asks for a code or shows an error
 * toast.
 */
package im.pgy.login;

import android.view.View;

import im.pgy.R;
import im.pgy.utils.ToastUtil;

/**
 * The code button of BindingPhoneActivity: a code is asked for only for a number valid for the
 * chosen country.
 */
class GetCodeClickListener implements View.OnClickListener {
    final BindingPhoneActivity activity;

    GetCodeClickListener(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Validity is worked out again on every click, so phoneValid matches the number as it is
        // now.
        activity.updatePhoneValidity();
        if (activity.phoneValid) {
            // Focus moves to the code field before the request, ready for the code to be typed.
            activity.codeInput.requestFocus();
            activity.onGetCodeClicked();
        } else {
            ToastUtil.show(activity, activity.getString(R.string.toast_regist_phonenumbererror));
        }
    }
}

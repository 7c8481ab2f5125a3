/*
 * Click listener that re-checks the phone number. If it is valid, it moves focus to the code
 * field, hides the send button and starts the login flow; otherwise it shows a phone-number error
 * toast.
 */
package im.pgy.login;

import android.view.View;

import im.pgy.R;
import im.pgy.utils.ToastUtils;

class NextStepClickListener implements View.OnClickListener {
    final LoginActivity activity;

    NextStepClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updatePhoneValid();
        if (activity.phoneValid) {
            activity.verificationEdit.requestFocus();
            activity.verificationButton.setVisibility(View.INVISIBLE);
            activity.startLoginFlow();
        } else {
            ToastUtils.show(activity, activity.getResources().getString(R.string.toast_regist_phonenumbererror));
        }
    }
}

/*
 * Passes a click on the next button to validateAndSubmit.
 */
package im.pgy.login;

import android.view.View;

/**
 * The next button of BindingPhoneActivity: checks the input and binds the phone.
 */
class NextClickListener implements View.OnClickListener {
    final BindingPhoneActivity activity;

    NextClickListener(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndSubmit();
    }
}

/*
 * Shows the soft keyboard for ThirdLoginActivity's nickname field when run; whoever posts this
 * runnable chooses the moment it runs.
 */
package im.pgy.login.thirdlogin;

import im.pgy.utils.KeyboardHider;

/**
 * Opens the keyboard on the nickname field again once the window has focus.
 */
class ShowKeyboardRunnable implements Runnable {
    final ThirdLoginActivity activity;

    ShowKeyboardRunnable(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardHider.showSoftInput(activity.nickNameEdit);
    }
}

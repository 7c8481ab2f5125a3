/*
 * Dialog callback tied to the login activity; both confirm and cancel ignore their data and do
 * nothing.
 */
package im.pgy.login;

import im.pgy.dialogue.DialogManager;

class LoginDialogueListener implements DialogManager.DialogCallback {
    final LoginActivity activity;

    LoginDialogueListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Object data) {
    }

    @Override
    public void onCancel(Object data) {
    }
}

/*
 * Runnable that resumes the pending step: it logs in when pendingAction is login, and sends a
 * verification code for any other value.
 */
package im.pgy.login;

class ModeSwitchRunnable implements Runnable {
    final LoginActivity.LoginResponseHandler holder;

    ModeSwitchRunnable(LoginActivity.LoginResponseHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.activity.pendingAction == LoginActivity.PendingAction.login) {
            holder.activity.doLogin();
        } else {
            holder.activity.sendVerificationCode();
        }
    }
}

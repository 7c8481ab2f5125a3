/*
 * Continues the WeChat login once the session key is stored, by calling login on the presenter
 * that the holder's activity keeps.
 */
package im.pgy.login.thirdlogin;

/**
 * Once the key exchange has stored the session key, the WeChat login goes on.
 */
class KeySavedRunnable implements Runnable {
    final WechatLoginActivity.LoginResponseCallback holder;

    KeySavedRunnable(WechatLoginActivity.LoginResponseCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.loginPresenter.login();
    }
}

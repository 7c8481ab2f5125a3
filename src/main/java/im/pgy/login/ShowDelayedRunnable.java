/*
 * Runnable that simply calls the login activity's doLogin when it runs.
 */
package im.pgy.login;

class ShowDelayedRunnable implements Runnable {
    final LoginActivity activity;

    ShowDelayedRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.doLogin();
    }
}

/*
 * Runnable that animates the login activity's scroll to x 0 and to the vertical position given at
 * construction.
 */
package im.pgy.login;

class ScrollToRunnable implements Runnable {
    final LoginActivity activity;
    final int position;

    ScrollToRunnable(LoginActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.animateScroll(0, position);
    }
}

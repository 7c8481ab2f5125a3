/*
 * Posted with a delay by proceedToMain(). It sets timeoutReached, which unblocks the init
 * broadcast receiver, then runs the agreement check.
 */
package im.pgy.splash;

class DelayedStartTask implements Runnable {
    final SplashActivity activity;

    DelayedStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timeoutReached = true;
        activity.checkAgreementAndEnter();
    }
}

/*
 * Main-thread step that makes the timer task's login activity refresh its countdown once.
 */
package im.pgy.login;

class CountdownTickRunnable implements Runnable {
    final CountdownTimerTask timerTask;

    CountdownTickRunnable(CountdownTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.updateCountdown();
    }
}

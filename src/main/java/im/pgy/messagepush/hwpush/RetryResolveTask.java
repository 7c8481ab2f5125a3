/*
 * Delayed runnable that re-enters HwPush.onResolveError with the code captured when it was posted;
 * that call may post another such task.
 */
package im.pgy.messagepush.hwpush;

class RetryResolveTask implements Runnable {
    final HwPush push;
    final int errorCode;

    RetryResolveTask(final HwPush push, final int errorCode) {
        this.push = push;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Stop retrying after four attempts
        if (this.push.resolveErrorTimes < 4) {
            this.push.onResolveError(this.errorCode);
        }
    }
}

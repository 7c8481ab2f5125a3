package im.pgy.setting;

/**
 * Runs after the retry delay and calls onLoadStop on the page listener, which reloads the page;
 * nothing happens if no listener is set.
 */
class RetryRefreshTask implements Runnable {
    final RetryClickListener retry;

    RetryRefreshTask(RetryClickListener retry) {
        this.retry = retry;
    }

    @Override
    public void run() {
        if (this.retry.view.pageLoadListener != null)
            this.retry.view.pageLoadListener.onLoadStop();
    }
}

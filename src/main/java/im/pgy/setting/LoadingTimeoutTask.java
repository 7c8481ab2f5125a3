/*
 * Checks LoadingWebView through TimeoutTask's viewRef, which can return null. If the page is under
 * 60 percent loaded, it sends message 1 to the view's handler and cancels and purges the view's
 * timer; otherwise it does nothing.
 */
package im.pgy.setting;

import android.os.Message;

class LoadingTimeoutTask implements Runnable {
    final LoadingWebView.TimeoutTask timer;

    LoadingTimeoutTask(LoadingWebView.TimeoutTask task) {
        this.timer = task;
    }
    @Override
    public void run() {
        LoadingWebView view = this.timer.viewRef.get();
        // The view or its WebView may already be gone by the time the timer fires.
        if ((view == null) || (view.webView == null))
            return;
        if (view.webView.getProgress() < 60) {
            Message localMessage = new Message();
            localMessage.what = 1;
            view.handler.sendMessage(localMessage);
            view.timer.cancel();
            view.timer.purge();
        }
    }
}

/*
 * Moves LoadingWebView's progress forward by one step per run. Below 85 it adds 1. At 85 or above
 * it adds 2 while failed is set, and otherwise removes timeoutRunnable's callbacks. The value is
 * capped at 100, so a step from 99 ends at 100.
 */
package im.pgy.setting;

import com.lanvevo.android.runtime.MainThreadPoster;

class LoadingProgressTask implements Runnable {
    final LoadingWebView view;
    LoadingProgressTask(LoadingWebView view) {
        this.view = view;
    }
    @Override
    public void run() {
        if (view.progress < 85)
            view.progress += 1;
        else if (view.failed){
            view.progress += 2;
        }else
            MainThreadPoster.removeCallbacks(view.timeoutRunnable);
        if (view.progress > 100)
            view.progress = 100;
        view.setProgress(view.progress);
    }
}

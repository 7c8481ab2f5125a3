/*
 * Retry button on LoadingWebView's error view. It hides the error, shows the bar with progress
 * reset to 0, sets the loading title and replaces the WebView with a fresh one. After 1.5 seconds,
 * RetryRefreshTask asks the listener to load again.
 */
package im.pgy.setting;

import android.view.View;

import com.lanvevo.android.runtime.MainThreadPoster;
import im.pgy.R;

class RetryClickListener implements View.OnClickListener {

    final LoadingWebView view;

    RetryClickListener(LoadingWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        if(this.view.errorView!=null)
            this.view.errorView.setVisibility(View.GONE);
        if(this.view.progressBar!=null) {
            this.view.progressBar.setVisibility(View.VISIBLE);
            this.view.progress = 0;
        }
        this.view.host.setTitleResource(R.string.webload_title_loading);
        // The old WebView is removed from the layout before the field is cleared, so addWebView
        // does not stack a second view on top of it.
        this.view.removeView(this.view.webView);
        this.view.webView = null;
        this.view.addWebView(this.view.getContext());
        MainThreadPoster.postDelayed(new RetryRefreshTask(this), 1500L);
    }
}

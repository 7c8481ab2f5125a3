/*
 * WebViewClient for LoadingWebView that drives the view's shared fields: the timedOut and failed
 * flags, progressBar, timeoutRunnable, timer and pageLoadListener. onPageStarted resets the flags,
 * shows the bar and schedules a fresh 20-second TimeoutTask. A main-frame error in onReceivedError
 * sets timedOut. onPageFinished derives failed from timedOut and picks one of two branches. After
 * an error it hides the bar and stops timeoutRunnable. On a normal finish it sets timeoutDelay to
 * 90 and posts timeoutRunnable again. Either way it then shows any error view and stops the timer.
 */
package im.pgy.setting;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvevo.android.runtime.MainThreadPoster;
import im.pgy.R;

import java.util.Timer;

class LoadingWebViewClient extends WebViewClient {
    final LoadingWebView view;

    LoadingWebViewClient(LoadingWebView view) {
        this.view = view;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPageFinished(WebView webView, String url) {
        // failed ends up true only when no main-frame error was seen. For example, an error sets
        // timedOut to true, so failed becomes false and the bar is hidden.
        this.view.failed = (!this.view.timedOut);
        if (!this.view.failed) {
            this.view.progressBar.setVisibility(8);
            MainThreadPoster.removeCallbacks(this.view.timeoutRunnable);
        }else {
            // On a normal finish the runnable is posted again with delay 90, so progress keeps
            // running to 100 rather than stopping.
            this.view.timeoutDelay = 90;
            MainThreadPoster.post(this.view.timeoutRunnable);
        }
        this.view.webView.setBackgroundColor(this.view.getResources().getColor(R.color.transparent));
        this.view.enableHardwareLayer();
        if (this.view.pageLoadListener != null)
            this.view.pageLoadListener.onPageFinished(webView, url);
        // The error view is handled only after the listener has been told the page finished, and
        // the timer is stopped last.
        this.view.showErrorIfNeeded();
        this.view.stopTimer();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Both flags are reset for each load, so an earlier page's error does not carry into this
        // one.
        this.view.timedOut = false;
        this.view.failed = false;
        this.view.progressBar.setVisibility(View.VISIBLE);
        this.view.startTimeout();
        this.view.webView.setVisibility(View.VISIBLE);
        if(this.view.errorView!=null)
            this.view.errorView.setVisibility(View.GONE);
        if (this.view.pageLoadListener != null)
            this.view.pageLoadListener.onPageStartedWithIcon(webView, url, favicon);
        // Each load gets a new Timer, and the previous TimerTask is cancelled so that only the
        // latest load's check can fire.
        if (this.view.timer != null)
            this.view.timer = null;
        this.view.timer = new Timer();
        if (this.view.timerTask != null) {
            this.view.timerTask.cancel();
            this.view.timerTask = null;
        }
        this.view.timerTask = new LoadingWebView.TimeoutTask(this.view);
        // The load is checked 20,000 ms after it starts.
        this.view.timer.schedule(this.view.timerTask, 20 * 1000);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        // Errors for subresources are ignored; only a main-frame failure marks the load as
        // errored.
        if (!request.isForMainFrame())
            return;
        if (this.view.pageLoadListener != null)
            this.view.pageLoadListener.onPageFinished(webView);
        // timedOut serves as the error marker that onPageFinished turns into failed being false.
        this.view.timedOut = true;
        this.view.failed = false;
    }

    // 证书无效时取消加载
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // URLs that are null or do not start with "http" are returned as handled, so the WebView
        // does not load them. The "http" prefix also matches https, and those URLs are loaded
        // explicitly.
        if ((url == null) || (!url.startsWith("http"))) {
            return true;
        }
        webView.loadUrl(url);
        return false;
    }
}

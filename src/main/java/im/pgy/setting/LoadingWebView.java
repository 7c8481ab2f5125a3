/*
 * Wraps a WebView in a white RelativeLayout with a 2dp progress strip along its top, and an error
 * panel that is built only once a load is marked as timed out. The constructor creates and
 * configures the WebView, hands its clients a reference to this view, and then adds the strip
 * above it. The clients, TimeoutHandler and LoadingChromeClient share state through package
 * fields. timedOut marks a stalled or failed load. timeoutDelay and timeoutRunnable drive a loop
 * that startTimeout begins and setProgress keeps re-queuing until progress reaches 100.
 * showErrorIfNeeded then hides the page behind the error panel, and reset stops the timer and any
 * queued work before wiping web data.
 */
package im.pgy.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.ViewUtils;

import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.d.a.b.a.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingWebView extends RelativeLayout {
    /**
     * Taken from the constructor's context, which must be a WebLoadActivity or the cast throws
     * ClassCastException. The chrome client uses it for the title text and for the url_not_open
     * string.
     */
    WebLoadActivity host;
    WebView webView;
    View errorView;
    View progressBar;
    OnPageLoadListener pageLoadListener;
    Timer timer;
    TimeoutTask timerTask;
    /**
     * Set by TimeoutHandler on message 1 and by LoadingChromeClient when the title matches
     * url_not_open. showErrorIfNeeded swaps in the error panel only while this is true.
     */
    boolean timedOut = false;
    /**
     * Reaches the view only through a weak reference, so queued messages do not keep a detached
     * view alive.
     */
    final Handler handler = new TimeoutHandler(this);
    int progress = 0;
    boolean failed = false;
    /**
     * Stays 0 until startTimeout sets it to 150. setProgress uses it as the delay each time it
     * re-posts timeoutRunnable.
     */
    int timeoutDelay = 0;
    Runnable timeoutRunnable = new LoadingProgressTask(this);

    public LoadingWebView(Context context) {
        this(context, null);
    }

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        host = (WebLoadActivity) context;
        // The WebView is made transparent in createWebView, so this white is what shows before a
        // page paints.
        setBackgroundColor(Color.WHITE);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews(Context context) {
        // The web view is added first, so the progress bar, as a later child, is drawn over the
        // page's top edge.
        addWebView(context);
        initProgressBar(context);
    }

    private void initProgressBar(final Context context) {
        progressBar = new View(context);
        ViewUtils.setBackground(progressBar, ViewUtils.getCachedDrawable(R.color.default_color));
        // Starts at zero width and 2dp high; setProgress widens it in proportion to the load.
        LayoutParams progressBarParam = new LayoutParams(
                ViewUtils.dpToPx(0.0F),
                ViewUtils.dpToPx(2.0F));
        progressBarParam.addRule(ALIGN_PARENT_TOP);
        addView(progressBar, progressBarParam);
        // setProgress never makes the bar visible, it only hides it at 100.
        progressBar.setVisibility(INVISIBLE);
    }

    final void addWebView(Context context) {
        // The WebView is created only once; later calls reuse it.
        if (webView == null) {
            createWebView(context);
        }
        // The two -1 values are MATCH_PARENT for width and height. If webView still has a parent,
        // addView throws IllegalStateException, so it must be removed before this is called again.
        addView(webView, -1, -1);
    }

    private void createWebView(Context context) {
        webView = new WebView(context);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        configureWebView();
    }

    final void enableHardwareLayer() {
        // A hardware layer is set only when the stored preference reports hardware acceleration;
        // otherwise the layer type is left unchanged.
        if (webView != null && CacheFactory.PreferenceStore.isHardwareAccelerated()) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private View getErrorView() {
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The panel sits 100dp below the top and is centred horizontally in this RelativeLayout.
        layoutParam.topMargin = ViewUtils.dpToPx(100.0F);
        layoutParam.addRule(ALIGN_PARENT_TOP);
        layoutParam.addRule(CENTER_HORIZONTAL);
        rootLayout.setLayoutParams(layoutParam);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.url_load_error);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageParam);
        TextView textView = new TextView(getContext());
        textView.setText(R.string.reload_url);
        textView.setTextColor(Color.parseColor("#a3a3a3"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParam);

        rootLayout.addView(imageView);
        rootLayout.addView(textView);

        // tapping the error view reloads the page
        rootLayout.setOnClickListener(new RetryClickListener(this));
        return rootLayout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // This setter exists only from Lollipop. Compatibility mode lets a secure page load
            // some insecure content, as the platform decides.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Removes these three named JavaScript interfaces so that page script cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setSavePassword(false);
        }
        // File URLs may be opened. From Jelly Bean on, however, script in a file page cannot read
        // other file URLs or content from other origins.
        webView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // The clients and the download listener get this view so they can reach its shared fields.
        webView.setWebViewClient(new LoadingWebViewClient(this));
        webView.setWebChromeClient(new LoadingChromeClient());
        webView.setDownloadListener(new WebViewDownloadListener(this));
    }

    final void startTimeout() {
        // The 150 set here is reused for every re-post in setProgress; this first post runs
        // without delay and starts the cycle.
        this.timeoutDelay = 150;
        MainThreadPoster.post(this.timeoutRunnable);
    }

    private void clearWebData() {
        webView.loadUrl("");
        webView.resumeTimers();
        webView.stopLoading();
        // CookieManager and WebViewDatabase are shared across the whole process, so this removes
        // cookies and saved credentials for every WebView in the app, not only this one.
        CookieManager.getInstance().removeAllCookie();
        WebViewDatabase.getInstance(PGYApplication.getSharedContext()).clearUsernamePassword();
        WebViewDatabase.getInstance(PGYApplication.getSharedContext()).clearHttpAuthUsernamePassword();
        webView.clearSslPreferences();
        webView.clearFormData();
        webView.clearMatches();
        // Passing true also deletes cached files on disk, not just the in-memory cache.
        webView.clearCache(true);
        webView.clearView();
        webView.clearHistory();
        webView.clearDisappearingChildren();
        webView.freeMemory();
    }

    final void showErrorIfNeeded() {
        // Needs both a timeout and content no taller than the screen. For example, a content
        // height of 600 against a 1920 screen swaps in the error panel, while 2500 keeps the
        // partly loaded page. The panel is built on first need and reused.
        if (this.timedOut && webView.getContentHeight() <= CommonFunc.getScreenHeight()) {
            webView.setVisibility(GONE);
            if (errorView == null) {
                errorView = getErrorView();
                addView(errorView);
            }
            errorView.setVisibility(VISIBLE);
        }
    }

    final void setProgress(int newProgress) {
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        // The division happens first, so on a 1080-wide screen each percent is 10 px: 50 gives
        // 500, and 100 gives 1000 rather than the full 1080.
        layoutParams.width = CommonFunc.getScreenWidth() / 100 * newProgress;
        progressBar.setLayoutParams(layoutParams);
        progressBar.invalidate();
        // At 100 the bar is hidden and any pending timeoutRunnable is dropped. Below 100 another
        // run is queued after timeoutDelay, so the runnable keeps being rescheduled while loading
        // goes on.
        if (newProgress == 100) {
            progressBar.setVisibility(GONE);
            MainThreadPoster.removeCallbacks(timeoutRunnable);
        } else {
            MainThreadPoster.postDelayed(timeoutRunnable, timeoutDelay);
        }
    }

    public void stopTimer() {
        // Only timerTask is checked, so timer must be non-null whenever timerTask is. Both are
        // nulled because a cancelled java.util.Timer cannot schedule again.
        if (timerTask != null) {
            timerTask.cancel();
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reset() {
        // The timer and the queued runnable are stopped before the data is cleared, so neither
        // fires against the emptied page.
        stopTimer();
        MainThreadPoster.removeCallbacks(timeoutRunnable);
        clearWebData();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    /**
     * Built with the constructing thread's Looper. Message 1 is the only code handled; all others
     * are ignored.
     */
    private static class TimeoutHandler extends Handler {
        private WeakReference<LoadingWebView> viewRef;

        public TimeoutHandler(LoadingWebView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LoadingWebView view = viewRef.get();
            // The view may have been collected or may have no web view; in either case the message
            // is dropped.
            if (msg == null || view == null || view.webView == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // loading took too long: stop it and mark the page as timed out
                    view.webView.stopLoading();
                    view.timedOut = true;
                    break;
            }
        }
    }

    /**
     * A TimerTask runs on the Timer's background thread, so run only posts LoadingTimeoutTask to
     * the main thread and touches no views itself.
     */
    static class TimeoutTask extends TimerTask {
        WeakReference<LoadingWebView> viewRef;

        public TimeoutTask(LoadingWebView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            MainThreadPoster.post(new LoadingTimeoutTask(this));
        }
    }

    class LoadingChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            host.setTitleText(title);
            super.onReceivedTitle(view, title);
            // Only the title is lowercased, so a match needs the url_not_open text itself to be
            // lowercase. A match marks timedOut, clears failed, drops the pending runnable and
            // hides the bar.
            if (!StringUtils.isEmpty((CharSequence) title) &&
                    title.toLowerCase().contains(host.getString(R.string.url_not_open))) {
                LoadingWebView.this.timedOut = true;
                LoadingWebView.this.failed = false;
                MainThreadPoster.removeCallbacks(LoadingWebView.this.timeoutRunnable);
                LoadingWebView.this.progressBar.setVisibility(GONE);
            }
            // This runs for every title, so an earlier timeout can also bring up the error panel
            // when a later title arrives.
            LoadingWebView.this.showErrorIfNeeded();
        }
    }

    /**
     * setOnPageLoadListener keeps a single listener; each new call replaces the previous one.
     */
    public interface OnPageLoadListener {
        void onLoadStop();

        void onPageFinished(WebView webView);

        void onPageFinished(WebView webView, String url);

        void onPageStartedWithIcon(WebView webView, String url, Bitmap favicon);
    }
}

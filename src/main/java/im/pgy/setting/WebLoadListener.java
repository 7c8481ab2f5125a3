package im.pgy.setting;

import android.graphics.Bitmap;
import android.webkit.WebView;

import im.pgy.R;

/**
 * Links LoadingWebView's page events to WebLoadActivity. onLoadStop reloads the activity's url.
 * Title changes happen only when dynamicTitle is set: a loading title on start, the page title on
 * finish, and an SSL-error string on the one-argument finish call.
 */
class WebLoadListener implements LoadingWebView.OnPageLoadListener {
    final WebLoadActivity activity;

    WebLoadListener(WebLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStop() {
        // When addedHttpPrefix is set, the reload goes through upgradeToHttps instead of using the
        // stored url unchanged.
        if (this.activity.addedHttpPrefix)
            this.activity.webView.loadUrl(this.activity.upgradeToHttps(this.activity.url));
        else
            this.activity.webView.loadUrl(this.activity.url);
    }

    @Override
    public void onPageFinished(WebView view) {
        // LoadingWebViewClient calls this one-argument form on a main-frame load error.
        if (this.activity.dynamicTitle)
            this.activity.setTitleResource(R.string.webload_load_ssl_error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (this.activity.dynamicTitle) {
            String title = view.getTitle();
            // A page with no title gets an empty title rather than null.
            this.activity.setTitleText(title == null ? "" : title);
        }
    }

    @Override
    public void onPageStartedWithIcon(WebView view, String url, Bitmap favicon) {
        if (this.activity.dynamicTitle)
            this.activity.setTitleResource(R.string.webload_title_loading);
    }
}

/*
 * Download requests from the WebView are not carried out. Each one only shows the
 * webview_download_tips toast through the application context; the URL, MIME type and length are
 * ignored.
 */
package im.pgy.setting;

import android.webkit.DownloadListener;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.utils.ToastUtils;

class WebViewDownloadListener implements DownloadListener {
    final LoadingWebView view;

    WebViewDownloadListener(LoadingWebView view) {
        this.view = view;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimeType, long contentLength) {
        ToastUtils.show(PGYApplication.getSharedContext(),
                PGYApplication.getSharedContext().getString(R.string.webview_download_tips));
    }
}

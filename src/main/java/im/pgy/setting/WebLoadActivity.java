package im.pgy.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.d.a.b.a.util.Urls;
import im.pgy.R;
import im.pgy.mainview.BaseActivityWithCreate;
import im.pgy.utils.ClipboardUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import im.pgy.widget.alert.AlertListDialog;
import im.pgy.widget.alert.ItemType;

public class WebLoadActivity extends BaseActivityWithCreate implements AlertItemClickListener {

    private static final String INTENT_KEY_WEB_LOAD_TITLE = "INTENT_KEY_WEB_LOAD_TITLE";
    private static final String INTENT_KEY_WEB_LOAD_URL = "INTENT_KEY_WEB_LOAD_URL";
    private static final String INTENT_KEY_WEB_LOAD_DYNAMIC_TITLE = "INTENT_KEY_WEB_LOAD_DYNAMIC_TITLE";
    /**
     * Carries the isNeedOptionMenu flag that onCreate reads into showMoreMenu.
     */
    private static final String IS_NEED_OUT_LOAD = "IS_NEED_OUT_LOAD";
    /**
     * Null when the intent has no URL. Every later use checks for that.
     */
    LoadingWebView webView;

    boolean dynamicTitle;
    boolean addedHttpPrefix;
    private boolean showMoreMenu;
    private AlertListDialog moreMenu;
    /**
     * After onCreate this holds the scheme-adjusted URL, which the more menu copies or opens.
     */
    String url = "";

    /**
     * Defaults to a static title and no more menu.
     */
    public static void start(Activity activity, String title, String url) {
        start(activity, title, url, false);
    }

    public static void start(Activity activity, String title, String url, boolean dynamicTitle) {
        start(activity, title, url, dynamicTitle, false);
    }

    public static void start(Activity activity, String title, String url, boolean dynamicTitle, boolean isNeedOptionMenu) {
        Intent intent = new Intent(activity, WebLoadActivity.class);
        intent.putExtra(INTENT_KEY_WEB_LOAD_TITLE, title);
        intent.putExtra(INTENT_KEY_WEB_LOAD_URL, url);
        intent.putExtra(IS_NEED_OUT_LOAD, isNeedOptionMenu);
        intent.putExtra(INTENT_KEY_WEB_LOAD_DYNAMIC_TITLE, dynamicTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(1 << 24);
        String titleText = getIntent().getStringExtra(INTENT_KEY_WEB_LOAD_TITLE);
        dynamicTitle = getIntent().getBooleanExtra(INTENT_KEY_WEB_LOAD_DYNAMIC_TITLE, false);
        showMoreMenu = getIntent().getBooleanExtra(IS_NEED_OUT_LOAD, false);
        // With dynamicTitle set, onCreate skips the intent title, though onStart applies it
        // whenever it is non-null.
        if (!dynamicTitle && titleText != null) {
            setTopBarTitle(titleText);
        }
        url = getIntent().getStringExtra(INTENT_KEY_WEB_LOAD_URL);
        if (url != null) {
            webView = new LoadingWebView(this);
            setContentView(webView);
            webView.setOnPageLoadListener(new WebLoadListener(this));
            url = ensureScheme(url);
            webView.loadUrl(url);
        }
    }

    private String ensureScheme(String url) {
        if (Urls.isAbsolute(url)) {
            addedHttpPrefix = false;
        } else {
            addedHttpPrefix = true;
            url = "http://" + url;
        }
        return url;
    }

    String upgradeToHttps(String url) {
        if (addedHttpPrefix && url.startsWith("http://")) {
            addedHttpPrefix = false;
            url = url.replace("http://", "https://");
        }
        return url;
    }

    @Override
    public void onBackPressed() {
        // Goes back through the page history first. The activity closes only when there is no
        // history or no web view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    /**
     * Always the about_help string. The intent title reaches the bar separately through
     * setTopBarTitle.
     */
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.about_help);
    }

    @Override
    protected void onBackButtonClick(View v) {
        this.finish();
    }

    @Override
    public void finish() {
        // The web view is reset after super.finish on every finish path, including the back
        // button.
        super.finish();
        if (webView != null) {
            webView.reset();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onCreateClicked() {
        if (showMoreMenu) {
            // Built once, on the first click. Item ids 1 and 2 are the values onItemClick switches
            // on.
            if (moreMenu == null) {
                moreMenu = new AlertListDialog(this, getCreateButton().getBgImageView());
                moreMenu.clearItems();
                moreMenu.setWidth(ViewUtils.dpToPx(186.0F));
                moreMenu.addItem(ItemType.NORMAL, getString(R.string.copy_url), 1);
                moreMenu.addItem(ItemType.NORMAL, getString(R.string.open_url_with_browser), 2);
                moreMenu.setItemClickListener(this);
            }

            // A visible menu is dismissed and shown again rather than toggled closed.
            if (moreMenu.isShowing()) {
                moreMenu.dismiss();
            }
            moreMenu.show();
        }

    }

    @Override
    public void onItemClick(int id, AlertItem obj, int position) {
        switch (id) {
            case 1:
                ClipboardUtils.copyToClipboard(this, url);
                break;
            case 2:
                Intent intent = new Intent("android.intent.action.VIEW");
                if (url.contains("http://") || url.contains("ftp://") || url.contains("https://")) {
                    intent.setData(Uri.parse(url));
                } else {
                    intent.setData(Uri.parse("http://" + url));
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restyles the top-bar buttons each time the activity starts, giving a 48dp more button
        // and a delete-styled back button.
        getCreateButton().setBackgroundResource(R.drawable.top_bar_more);
        getCreateButton().getButtonRoot().getLayoutParams().width = ViewUtils.dpToPx(48.0F);
        getCreateButton().getBgImageView().setPadding(0, 0, 0, 0);
        getBackButton().setBackgroundResource(R.drawable.top_bar_delete);
        String titleText = getIntent().getStringExtra(INTENT_KEY_WEB_LOAD_TITLE);
        if (titleText != null) {
            setTopBarTitle(titleText);
        }
        // The more button stays styled but is hidden when the menu flag was not passed.
        if (!showMoreMenu) {
            getCreateButton().setVisibility(View.GONE);
        }
    }
}

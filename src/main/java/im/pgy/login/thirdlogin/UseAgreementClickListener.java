package im.pgy.login.thirdlogin;

import android.view.View;

import im.pgy.R;
import im.pgy.setting.WebLoadActivity;

/**
 * Opens the privacy page inside WebLoadActivity for the use agreement link, as the login screen's
 * PrivacyClickListener does.
 */
class UseAgreementClickListener implements View.OnClickListener {
    final WechatLoginActivity activity;

    UseAgreementClickListener(WechatLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebLoadActivity.start(activity, activity.getString(R.string.about_privacy), "https://www.messenger-app.example/help/privacy.html");
    }
}

/*
 * Click listener that opens the privacy page in WebLoadActivity, titled with the about_privacy
 * string and loaded from a fixed web address.
 */
package im.pgy.login;

import android.view.View;

import im.pgy.R;
import im.pgy.setting.WebLoadActivity;

class PrivacyClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PrivacyClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebLoadActivity.start(activity, activity.getString(R.string.about_privacy), "https://www.messenger-app.example/help/privacy.html");
    }
}

/*
 * Click handler for the agreement link on the last intro page. It opens the privacy page in
 * WebLoadActivity, with the page listener's activity as context and a string resource as title.
 */
package im.pgy.splash;

import android.view.View;

import im.pgy.R;
import im.pgy.setting.WebLoadActivity;

class PrivacyLinkListener implements View.OnClickListener {
    final IntroPageChangeListener pageListener;

    PrivacyLinkListener(IntroPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onClick(View v) {
        WebLoadActivity.start(pageListener.activity, pageListener.activity.getString(R.string.about_privacy), "https://www.app.example/help/privacy.html");
    }
}

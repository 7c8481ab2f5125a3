/*
 * Handler for the intro pager's start button. It goes straight to the agreement check, without the
 * delayed entry of proceedToMain().
 */
package im.pgy.splash;

import android.view.View;

class StartOnClickListener implements View.OnClickListener {
    final SplashActivity activity;

    StartOnClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkAgreementAndEnter();
    }
}

/*
 * Negative-button handler for the agreement dialog: declining finishes SplashActivity instead of
 * continuing startup.
 */
package im.pgy.splash;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final SplashActivity activity;

    FinishActivityListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

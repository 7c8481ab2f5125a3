/*
 * Gives the screen's back button the same behaviour as the system back key.
 */
package im.pgy.login;

import android.app.Activity;
import android.view.View;

/**
 * The screen's own back button acts like the system back key.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

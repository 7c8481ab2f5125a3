/*
 * Click listener that forwards every tap on its view to the login activity's onNextClick.
 */
package im.pgy.login;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ActionClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNextClick();
    }
}

/*
 * Forwards every click on the view it is attached to to the activity's onLogoutRequested, ignoring
 * which view fired.
 */
package im.pgy.setting;

import android.view.View;

class MySettingClickListener implements View.OnClickListener {
    MySettingClickListener(MySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onLogoutRequested();
    }

    final MySettingActivity activity;
}

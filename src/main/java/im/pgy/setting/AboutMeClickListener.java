/*
 * Shows the owning AboutMeActivity's updateDialog on every click, whichever view fired it.
 */
package im.pgy.setting;

import android.view.View;

class AboutMeClickListener implements View.OnClickListener {
    AboutMeClickListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateDialog.show();
    }

    final AboutMeActivity activity;
}

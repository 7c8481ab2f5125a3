/*
 * Click handler that passes any click on to the owning crop activity's back-press handling.
 */
package im.pgy.crop;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CropActivity activity;

    BackClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Routes clicks on the back navigation view to the activity's onBackButtonClick, so it behaves
 * like BackBarClickListener.
 */
package im.pgy.mainview;

import android.view.View;

/**
 * 返回
 *
 */

class BackNavClickListener implements View.OnClickListener {


    final BaseActivityWithBack activity;

    BackNavClickListener(BaseActivityWithBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackButtonClick(v);
    }
}

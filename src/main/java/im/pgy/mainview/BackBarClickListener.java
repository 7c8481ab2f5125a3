/*
 * Routes clicks on the back bar to the activity's onBackButtonClick, the same handler
 * BackNavClickListener uses.
 */
package im.pgy.mainview;

import android.view.View;

/**
 * 返回
 *
 */

class BackBarClickListener implements View.OnClickListener {

    final BaseActivityWithBack activity;

    BackBarClickListener(BaseActivityWithBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackButtonClick(v);
    }
}

/*
 * Forwards clicks on a header or action bar view to the owning activity's onHeaderAdded, passing
 * the clicked view along unchanged.
 */
package im.pgy.mainview;

import android.view.View;

/**
 * Action
 *
 */

class ActionBarClickListener implements View.OnClickListener {

    final BaseActivityWithBack activity;

    ActionBarClickListener(BaseActivityWithBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onHeaderAdded(v);
    }
}

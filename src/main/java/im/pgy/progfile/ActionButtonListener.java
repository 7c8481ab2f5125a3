/*
 * Click listener that holds the profile screen and, on a click, hands control to that screen's
 * back handling; it keeps no other state.
 */
package im.pgy.progfile;

import android.view.View;

class ActionButtonListener implements View.OnClickListener
{
    final OtherPersonActivity activity;

    ActionButtonListener(OtherPersonActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onClick(View view)
    {
        // The toolbar's back arrow: same path as system back.
        activity.onBackPressed();
    }
}

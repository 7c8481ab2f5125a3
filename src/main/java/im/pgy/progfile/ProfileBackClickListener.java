/*
 * Back button of the profile screen: it routes to onBackPressed, so it behaves like the system
 * back key.
 */
package im.pgy.progfile;

import android.view.View;

class ProfileBackClickListener implements View.OnClickListener
{
    final PersonProfileActivity activity;

    ProfileBackClickListener(PersonProfileActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}

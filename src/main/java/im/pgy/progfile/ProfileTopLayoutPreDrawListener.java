/*
 * One-time header fix for the profile screen. Before the first draw, it makes topLayout taller by
 * the status bar height, because the content is laid out under the status bar.
 */
package im.pgy.progfile;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import im.pgy.R;

class ProfileTopLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final PersonProfileActivity activity;

    ProfileTopLayoutPreDrawListener(PersonProfileActivity this_activity)
    {
        this.activity = this_activity;
    }

    public boolean onPreDraw()
    {
        // The activity flag stops the height from growing again on later pre-draw passes;
        // returning true lets every draw go ahead.
        if (!activity.layoutAdjusted)
        {
            int measuredHeight = activity.topLayout.getMeasuredHeight();
            activity.layoutAdjusted = true;
            ViewGroup.LayoutParams localLayoutParams = activity.topLayout.getLayoutParams();
            localLayoutParams.height = (measuredHeight + activity.checkPushMessage());
            // findViewById on a view matches the view itself first, so these params go back onto
            // topLayout and cause a new layout.
            activity.topLayout.findViewById(R.id.topLayout).setLayoutParams(localLayoutParams);
        }
        return true;
    }
}

/*
 * A one-shot global layout listener on the profile toolbar that adds the status bar height to its
 * top padding and keeps the other three paddings as they were.
 */
package im.pgy.progfile;

import android.view.ViewTreeObserver;

import com.lanvevo.android.screen.StatusBarHelper;

/**
 * The content runs under the status bar, so once laid out the toolbar is pushed down by the
 * status bar height, once.
 */
class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final OtherPersonActivity activity;

    ToolbarLayoutListener(OtherPersonActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onGlobalLayout()
    {
        // Removed before the padding changes, because setPadding lays the view out again and would
        // otherwise add the height a second time.
        activity.toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.toolbar.setPadding(activity.toolbar.getPaddingLeft(),
                activity.toolbar.getPaddingTop() + StatusBarHelper.getStatusBarHeight(),
                activity.toolbar.getPaddingRight(), activity.toolbar.getPaddingBottom());
    }
}

/*
 * One-time header fix for the editor. Before the first draw, it makes topLayout taller by the
 * status bar height, because the content is laid out under the status bar.
 */
package im.pgy.progfile;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import im.pgy.R;

class EditorTopLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final MyEditorProgfileActivity activity;

    EditorTopLayoutPreDrawListener(MyEditorProgfileActivity this_activity)
    {
        this.activity = this_activity;
    }

    public boolean onPreDraw()
    {
        // The shared flag stops the height from growing again on every later pre-draw pass;
        // returning true always lets drawing proceed.
        if (!activity.layoutAdjusted)
        {
            int tempHeight = activity.topLayout.getMeasuredHeight();
            activity.layoutAdjusted = true;
            ViewGroup.LayoutParams bgParams = activity.topLayout.getLayoutParams();
            bgParams.height = tempHeight + activity.checkPushMessage();
            // View.findViewById matches the view itself first, so these params go back onto
            // topLayout and trigger a new layout.
            activity.topLayout.findViewById(R.id.topLayout).setLayoutParams(bgParams);
        }
        return true;
    }
}

/*
 * Forwards each vertical offset t of MyNestedScrollView to OtherPersonActivity.dispatchScroll; the
 * horizontal and old offsets are dropped.
 */
package im.pgy.progfile;

class ScrollChangeListener implements MyNestedScrollView.OnMyScrollChangeListener
{
    final OtherPersonActivity activity;

    ScrollChangeListener(OtherPersonActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onScrolled(int l, int t, int oldl, int oldt)
    {
        OtherPersonActivity.dispatchScroll(activity, t);
    }
}

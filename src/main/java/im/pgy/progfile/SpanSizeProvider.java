/*
 * Span lookup for the profile grid that asks the activity's adapter for each position's view type;
 * the 2 returned for the header matches a grid of two columns.
 */
package im.pgy.progfile;

import android.support.v7.widget.GridLayoutManager;

/**
 * The count header spans both columns; each card takes one.
 */
class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup
{
    final OtherPersonActivity activity;

    SpanSizeProvider(OtherPersonActivity this_activity)
    {
        this.activity = this_activity;
    }

    @Override
    public int getSpanSize(int position)
    {
        return activity.adapter.getItemViewType(position) == PersonInfoAdapter.TYPE_HEADER ? 2 : 1;
    }
}

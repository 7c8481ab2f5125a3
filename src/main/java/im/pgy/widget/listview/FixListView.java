/*
 * A paging list whose measured height is capped. onMeasure replaces the height spec with an
 * AT_MOST spec of listViewHeight, which is 168dp in pixels by default, unless the cap is negative.
 */
package im.pgy.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import im.pgy.utils.ViewUtils;

public class FixListView extends PagingListView {
    private int listViewHeight = ViewUtils.dpToPx(168.0F);

    public FixListView(Context context) {
        super(context);
    }

    public FixListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FixListView(Context context, AttributeSet attributeSet, int themeRes) {
        super(context, attributeSet, themeRes);
    }

    public int getListViewHeight() {
        return this.listViewHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Any negative value turns the cap off. AT_MOST lets a shorter list measure smaller than
        // the cap.
        if (listViewHeight > -1) {
            heightSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Takes pixels. The new cap applies at the next measure pass, because this setter does not
     * request layout.
     */
    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }
}

/*
 * Lays out adapter-supplied views as left-to-right rows of tags that wrap, and can preselect tags
 * in single or multi mode. setAdapter registers a DataObserver, and each onChanged from the
 * adapter calls rebuildTags. rebuildTags removes the children, builds one view per item and posts
 * each addition to the main thread, tagged with a generation number so only the newest rebuild
 * adds views. onMeasure and onLayout walk the children the same way, wrapping when a child plus
 * its margins would pass the width, and both rely on the MarginLayoutParams that
 * generateLayoutParams supplies.
 */
package im.pgy.publish;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lanvevo.android.runtime.MainThreadPoster;

public class FlowTagLayout extends ViewGroup {

    private static final String TAG = FlowTagLayout.class.getSimpleName();

    DataObserver observer;
    ListAdapter adapter;


    OnTagsSelectedListener tagSelectListener;
    OnTagClickListener tagClickListener;
    /**
     * 0 matches neither MODE_SINGLE nor MODE_MULTI, so by default no tag is preselected.
     */
    int checkMode = 0;
    /**
     * Indexed by adapter position and reset to false for each position on every rebuild.
     */
    SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Bumped by each rebuild; posted additions compare against it to know whether they are still
     * current.
     */
    private int rebuildGeneration;
    public boolean cancellable = true;

    class DataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            rebuildTags();
        }

        @Override public void onInvalidated() {
            super.onInvalidated();
        }
    }

    private void rebuildTags() {
        removeAllViews();
        // For example, two rebuilds in a row leave the counter at 2, so the posts from the first
        // one see generation 1 and add nothing.
        final int generation = ++rebuildGeneration;
        boolean itemChecked = false;
        for(int i = 0; i < adapter.getCount(); i ++) {
            checkedStates.put(i, false);
            // Only the adapter position is used for the view; no convert view is passed for reuse.
            View child = adapter.getView(i, null, this);

            final Runnable addViewRunnable = new AddViewRunnable(this, child);
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    // A later rebuild supersedes this batch.
                    if(generation == rebuildGeneration) {
                        addViewRunnable.run();
                    }
                }
            });
            // Preselection applies only to adapters that implement ItemSelectFilter and to
            // positions where isSelectable is true. Single mode marks just the first such
            // position, while multi mode marks every one.
            if(adapter instanceof ItemSelectFilter) {
                ItemSelectFilter filter = (ItemSelectFilter)adapter;
                if(filter.isSelectable(i)) {
                    if(checkMode == MODE_SINGLE) {
                        if(!itemChecked) {
                            checkedStates.put(i, true);
                            itemChecked = true;
                            child.setSelected(true);
                        }
                    }else if(checkMode == MODE_MULTI) {
                        checkedStates.put(i, true);
                        child.setSelected(true);
                    }

                }
            }

            // Selection state and the click handler are attached right away, before the posted
            // addition makes the view a child.
            child.setOnClickListener(new TagClickListener(this,child, i));
        }
    }


    public void clearSelection() {
        // Uses the adapter position as the child index, which lines up once all posted additions
        // have run. Only the view state is cleared, and checkedStates keeps its true entries.
        for(int i = 0; i < adapter.getCount(); i ++) {
            View child = getChildAt(i);
            if(checkedStates.get(i) && child != null) {
                child.setSelected(false);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getmTagCheckMode() {
        return checkMode;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int layoutWidth = getWidth();

        // child left
        int cl = 0;

        // child top
        int ct = 0;

        // Height of the current row: its tallest child plus that child's vertical margins.
        int lineHeight = 0;

        int childCount = getChildCount();

        for(int i = 0; i <childCount; i ++) {
            View childView = getChildAt(i);
            // GONE children get no position and take no space.
            if(childView.getVisibility() == GONE) {
                continue;
            }

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();


            MarginLayoutParams lp = (MarginLayoutParams)childView.getLayoutParams();

            // Wraps when the tag plus its margins passes the width. E.g. width 300, cl 250, child
            // 80 with margins 5 and 5 gives 340 > 300, so it starts a new line. The next top grows
            // by the tallest tag of the finished line.
            if(lp.leftMargin + cl + childWidth + lp.rightMargin>
                    (layoutWidth)) {
                cl = 0;
                ct += lineHeight;
                lineHeight = 0;
            }
            // A first tag wider than the layout, say 350 in a width of 300, wraps with lineHeight
            // 0, so it stays on the top row and overflows.
            lineHeight = Math.max(lineHeight, lp.topMargin + childHeight + lp.bottomMargin);

            childView.layout(cl + lp.leftMargin, ct + lp.topMargin,
                    cl + lp.leftMargin + childWidth, ct + lp.topMargin + childHeight);
            cl += lp.leftMargin + childWidth + lp.rightMargin;

        }

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children, the loop below never runs and the size set here stays in place.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();


            MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();

            childWidth = childWidth + lp.leftMargin + lp.rightMargin;
            childHeight = childHeight + lp.topMargin + lp.bottomMargin;

            // For example, with widthSize 300 and children of 120, 120 and 100 including margins:
            // 240 fits, but 240 + 100 = 340 > 300, so the third child starts line two, width
            // becomes 240 and height sums both line heights.
            if(lineWidth + childWidth > widthSize) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;

                height += lineHeight;
                lineHeight = childHeight;
            }else{
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last child closes the open line, which the wrap branch alone would never add.
            if(i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }

            // Runs after every child, so the last call decides the size; an EXACTLY spec keeps its
            // given size, and any other mode uses the computed one.
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY
                            ? widthSize : width,
                    heightMode == MeasureSpec.EXACTLY
                            ? heightSize : height);

        }
    }

    /**
     * Values that setTagCheckedMode must pass to turn on single or multi preselection.
     */
    private final static int MODE_SINGLE = 1;
    private final static int MODE_MULTI = 2;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Detaches the observer from the old adapter and clears the children. Views for the new
     * adapter appear only after it reports a change, since registering the observer builds
     * nothing.
     */
    public void setAdapter(ListAdapter adapter) {
        if(this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        removeAllViews();
        this.adapter = adapter;
        if(this.adapter != null) {
            observer = new DataObserver();
            this.adapter.registerDataSetObserver(observer);
        }
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagsSelectedListener listener) {
        this.tagSelectListener = listener;
    }

    public void setTagCheckedMode(int mode) {
        this.checkMode = mode;
    }
}

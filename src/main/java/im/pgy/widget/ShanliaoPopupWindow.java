/*
 * A PopupWindow that can size itself from its rows. When itemHeight is positive, getHeight counts
 * the visible, non-divider children of the content group and sets the height from that count.
 * getContentGroup either inflates a frame layout, caches its innermost group and makes it the
 * content view, or derives the group from rootGroup on each call. When no group exists, getHeight
 * walks the content view tree with a PopupTextFilter visitor instead of resizing.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import im.pgy.R;
import im.pgy.utils.CommonFunc;

public class ShanliaoPopupWindow extends PopupWindow {
    protected Context context;
    /**
     * Row height in pixels; a value of 0 or less leaves the height to PopupWindow.
     */
    protected int itemHeight;
    protected int offsetX = 0;
    protected int offsetY = 0;
    private ViewGroup contentGroup = null;
    private boolean fullScreen = false;
    private boolean inflateDefaultFrame = false;
    private int layoutRes = 0;
    private ViewGroup rootGroup = null;

    /**
     * accept picks the views to visit; visit returns true when it removed the child, so the loop
     * revisits the same index.
     */
    protected interface ViewVisitor {
        boolean accept(View view);

        boolean visit(View view, Object obj);
    }

    @Deprecated
    public ShanliaoPopupWindow(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    @Deprecated
    public ShanliaoPopupWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    /**
     * Descends while a group has exactly one child that is itself a group; for example, a
     * FrameLayout wrapping a LinearLayout of three rows returns the LinearLayout.
     */
    private ViewGroup findInnermostGroup(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        if (childCount != 0) {
            if (childCount == 1) {
                View childAt = viewGroup.getChildAt(0);
                if (childAt instanceof ViewGroup) {
                    return findInnermostGroup((ViewGroup) childAt);
                }
            }
            return viewGroup;
        }
        return viewGroup;
    }

    private void visitAllChildren(ViewGroup viewGroup, Object obj) {
        visitChildren(viewGroup, new PopupTextFilter(this), obj);
    }

    /**
     * Depth-first walk: accepted views are visited but not descended into, and rejected groups are
     * recursed; a null visitor does nothing.
     */
    private void visitChildren(ViewGroup viewGroup, ViewVisitor viewVisitor, Object obj) {
        if (viewVisitor != null) {
            int childCount = viewGroup.getChildCount();
            if (childCount != 0) {
                int i = 0;
                // A lone child needs no index adjustment, so it is handled apart from the loop.
                if (childCount == 1) {
                    View childAt = viewGroup.getChildAt(0);
                    if (viewVisitor.accept(childAt)) {
                        viewVisitor.visit(childAt, obj);
                    } else if (childAt instanceof ViewGroup) {
                        visitChildren((ViewGroup) childAt, viewVisitor, obj);
                    }
                } else {
                    while (i < childCount) {
                        View child = viewGroup.getChildAt(i);
                        if (viewVisitor.accept(child)) {
                            // a visitor that removed the child asks to revisit the same index
                            if (viewVisitor.visit(child, obj)) {
                                i--;
                            }
                        } else if (child instanceof ViewGroup) {
                            visitChildren((ViewGroup) child, viewVisitor, obj);
                        }
                        i++;
                    }
                }
            }
        }
    }

    @Override
    public int getHeight() {
        // The height is recomputed on every call while itemHeight is positive; otherwise the last
        // value set is returned.
        if (itemHeight > 0) {
            ViewGroup group = getContentGroup();
            if (group == null) {
                // The cast requires the content view to be a ViewGroup; this path visits views but
                // does not change the height.
                visitAllChildren((ViewGroup) getContentView(), null);
            } else {
                int count;
                int childCount = group.getChildCount();
                int index = 0;
                int visibleCount = childCount;
                while (index < childCount) {
                    View childAt = group.getChildAt(index);
                    // A visibility other than 0 (View.VISIBLE) means hidden or gone, so the row is
                    // not counted.
                    if (childAt.getVisibility() != 0) {
                        count = visibleCount - 1;
                    } else {
                        count = visibleCount;
                        Object tag = childAt.getTag();
                        if (tag != null) {
                            // Any non-null tag is cast to String and compared ignoring case with
                            // the divider tag resource.
                            String string = context.getResources().getString(R.string.popupmenu_diliver_tag);
                            // divider rows are not counted as items
                            count = ((String) tag).compareToIgnoreCase(string) == 0 ? visibleCount - 1 : visibleCount;
                        }
                    }
                    index++;
                    visibleCount = count;
                }

                // Each row adds 1 dp to its height, plus 2 px overall; with itemHeight 120 px, 1
                // dp = 3 px and 4 counted rows, the height is (3 + 120) * 4 + 2 = 494.
                setHeight(((CommonFunc.dpToPx(context, 1) + itemHeight) * visibleCount) + 2);
            }
        }

        return super.getHeight();
    }

    /**
     * Only an inflated group is cached; without inflateDefaultFrame the result is recomputed from
     * rootGroup each time and is null when there is none.
     */
    protected ViewGroup getContentGroup() {
        if (contentGroup == null) {
            if (!inflateDefaultFrame) {
                return rootGroup == null ? null : findInnermostGroup(rootGroup);
            }
            // layoutRes 0 selects the default frame layout; the inflated root then replaces the
            // window's content view.
            ViewGroup group = (ViewGroup) View.inflate(context, layoutRes == 0 ? R.layout.popupmenu_defaultframe : layoutRes, null);
            contentGroup = findInnermostGroup(group);
            setContentView(group);
        }
        return contentGroup;
    }
}

/*
 * Hands a grid the fixed list of cell names it was built with.
 */
package im.pgy.widget.emotion;

import android.widget.ScrollView;

import java.util.List;

/**
 * Gives a page's grid the names of its cells for the preview. A pager page lies in no outer
 * ScrollView, so there is none to hand vertical drags to.
 */
class GridProxy implements ItemPreviewGridView.ScrollProxy {
    final List<String> names;

    GridProxy(BottomEmotionPageAdapter adapter, List<String> names) {
        this.names = names;
    }

    @Override
    public ScrollView getScrollView() {
        // null is the answer meaning there is no outer scroll view.
        return null;
    }

    @Override
    public List<String> getEmotionNames() {
        // This is the list given to the constructor itself, so later changes to that list show up
        // here.
        return names;
    }
}

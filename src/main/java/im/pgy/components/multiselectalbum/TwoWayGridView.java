/*
 * Concrete album grid; getColumnNum passes straight through to GridView.getNumColumns and adds no
 * state of its own.
 */
package im.pgy.components.multiselectalbum;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The album's photo grid; its column count (android:numColumns) sizes the cells.
 */
public class TwoWayGridView extends TwoWayAbsListView {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColumnNum() {
        return getNumColumns();
    }
}

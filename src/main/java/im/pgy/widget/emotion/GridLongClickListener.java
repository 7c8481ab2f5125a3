/*
 * Consumes long clicks on emotion cells and does nothing else with them.
 */
package im.pgy.widget.emotion;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on an emotion cell opens its preview (the grid's gesture listener does that), so it
 * is taken here and the lifting finger inserts nothing.
 */
class GridLongClickListener implements AdapterView.OnItemLongClickListener {

    GridLongClickListener(BottomEmotionPageAdapter adapter) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true marks the long click as handled, so the grid fires no item click when the
        // finger lifts.
        return true;
    }
}

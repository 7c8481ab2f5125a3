/*
 * Forwards a tap on a grid cell to the adapter, together with the page that cell belongs to, so
 * each page needs its own listener.
 */
package im.pgy.widget.emotion;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an emotion cell puts that emotion into the input (or deletes, for the delete key).
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final BottomEmotionPageAdapter adapter;
    final EmotionPage page;

    GridItemClickListener(BottomEmotionPageAdapter adapter, EmotionPage page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the cell's index in this page's grid; the adapter maps it to an emotion or
        // the delete key.
        adapter.insertEmotion(position, page);
    }
}

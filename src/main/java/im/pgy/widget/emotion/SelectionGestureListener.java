/*
 * Turns GestureDetector callbacks into calls on a grid's TouchSelector.
 */
package im.pgy.widget.emotion;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A long press previews the cell under the finger; moving on while previewing marks the touch as a
 * drag, so the grid no longer hands it to an outer ScrollView.
 */
class SelectionGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ItemPreviewGridView.TouchSelector selector;

    SelectionGestureListener(ItemPreviewGridView.TouchSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The position is the one the selector already tracks for the current touch; it is not
        // worked out from this event.
        selector.selectPosition(selector.getPosition());
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A scroll that comes before the preview opens leaves the drag flag unset.
        if (selector.isPreviewing()) {
            selector.setDragged(true);
        }
        // false leaves the scroll unconsumed.
        return false;
    }
}

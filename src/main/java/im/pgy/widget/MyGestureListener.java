/*
 * Registered with a GestureDetector for one HorizontalListView. Drag distances are added to the
 * list's scrollX under the list's lock, the same lock its data observer takes, and a layout is
 * requested to apply them. Taps and long presses find the child by its hit rectangle and report
 * that child's adapter position and id. A tap goes to both the click listener and the selected
 * listener.
 */
package im.pgy.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The list's gestures: a drag moves the scroll target, a fling and a touch down go to the list,
 * and a tap or a long press goes to the listener of the child under the finger. A child i stands
 * for the item firstVisiblePosition + 1 + i.
 */
class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView owner;

    MyGestureListener(HorizontalListView listView) {
        this.owner = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return this.owner.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.owner.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (this.owner) {
            // distanceX is the finger's last move reversed: a swipe to the left gives a positive
            // distance, so scrollX grows and the content moves left.
            this.owner.scrollX += (int) distanceX;
        }
        this.owner.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int index = childAt(e);
        if (index >= 0) {
            View child = this.owner.getChildAt(index);
            int position = this.owner.firstVisiblePosition + 1 + index;
            long id = this.owner.adapter.getItemId(position);
            if (this.owner.onItemClickListener != null) {
                this.owner.onItemClickListener.onItemClick(this.owner, child, position, id);
            }
            if (this.owner.onItemSelectedListener != null) {
                this.owner.onItemSelectedListener.onItemSelected(this.owner, child, position, id);
            }
        }
        // The tap is consumed even when no child was hit.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int index = childAt(e);
        if (index >= 0 && this.owner.onItemLongClickListener != null) {
            int position = this.owner.firstVisiblePosition + 1 + index;
            this.owner.onItemLongClickListener.onItemLongClick(this.owner, this.owner.getChildAt(index), position,
                    this.owner.adapter.getItemId(position));
        }
    }

    /**
     * The index of the child under the event, -1 for none.
     */
    private int childAt(MotionEvent e) {
        Rect rect = new Rect();
        for (int i = 0; i < this.owner.getChildCount(); i++) {
            // getHitRect gives the child's bounds in the list's coordinates, and the first child
            // whose rectangle holds the point wins.
            this.owner.getChildAt(i).getHitRect(rect);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }
}

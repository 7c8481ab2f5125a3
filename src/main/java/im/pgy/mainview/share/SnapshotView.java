/*
 * View that paints a one-time copy of another view's content onto its own canvas.
 */
package im.pgy.mainview.share;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class SnapshotView extends View {
    private View snapshot;

    public SnapshotView(Context context) {
        super(context);
    }

    public void setSnapshot(View snapshot) {
        this.snapshot = snapshot;
        // Invalidating schedules onDraw, which paints the snapshot. Later redraws paint nothing
        // until setSnapshot is called again.
        this.invalidate();
    }

    // Draws the given view once, then forgets it
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.snapshot != null) {
            this.snapshot.draw(canvas);
            this.snapshot = null;
        }

    }
}

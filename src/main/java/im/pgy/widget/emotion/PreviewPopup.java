/*
 * The contract an emotion grid drives to show, move and hide its preview.
 */
package im.pgy.widget.emotion;

import android.view.View;

/**
 * The enlarged view of the cell under the finger in an emotion grid.
 */
public interface PreviewPopup {
    /**
     * With true, a dismiss that is not immediate leaves the popup up.
     */
    void setKeepShowing(boolean keepShowing);

    /**
     * Shows the emotion above anchor; leftEdge and rightEdge tell that the cell sits in the grid's
     * first or last column, so the popup is kept inside the grid on that side.
     */
    void show(String emotionName, View anchor, boolean leftEdge, boolean rightEdge);

    /**
     * true closes the popup at once, whatever setKeepShowing said; false leaves the decision to
     * that flag.
     */
    void dismiss(boolean dismissNow);
}

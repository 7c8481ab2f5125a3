/*
 * Appends one given child view to a FlowTagLayout when run, sizing it wrap-content in both
 * directions inside MarginLayoutParams.
 */
package im.pgy.publish;

import android.view.View;
import android.view.ViewGroup;

class AddViewRunnable implements Runnable {
    final FlowTagLayout layout;
    final View child;

    AddViewRunnable(FlowTagLayout layout, View view) {
        this.layout = layout;
        this.child = view;
    }

    @Override
    public void run() {
        layout.addView(child, new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
    }
}

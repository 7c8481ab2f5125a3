/*
 * Connects the save button to the widget's listener.
 */
package im.pgy.widget.emotion;

import android.view.View;

/**
 * The save button hands the input over to the listener.
 */
class SaveClickListener implements View.OnClickListener {
    final OnlyUseEmotionWidget widget;

    SaveClickListener(OnlyUseEmotionWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so it may be set after this is attached; with none
        // set, the tap does nothing.
        if (widget.listener != null) {
            widget.listener.onSave();
        }
    }
}

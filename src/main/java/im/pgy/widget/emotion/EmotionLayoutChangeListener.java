/*
 * Registered on a view, it compares the new bottom with the old one after each layout. Only a
 * shrink closes the panel, and only while the widget's emotionLayout exists and is visible.
 */
package im.pgy.widget.emotion;

import android.view.View;

/**
 * When the input bar is pushed up (the soft keyboard opened under it), an open emotion panel
 * closes, since the keyboard takes its place.
 */
class EmotionLayoutChangeListener implements View.OnLayoutChangeListener {
    final OnlyUseEmotionWidget widget;

    EmotionLayoutChangeListener(OnlyUseEmotionWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom that grows or stays the same, as when the keyboard closes, leaves the panel as
        // it is.
        if (bottom < oldBottom && widget.emotionLayout != null
                && widget.emotionLayout.getVisibility() == View.VISIBLE) {
            widget.emotionLayout.setVisibility(View.GONE);
        }
    }
}

/*
 * Keeps the widget it was made for and, on each content touch, calls its listener's onCancel;
 * nothing happens when no listener is set.
 */
package im.pgy.widget.emotion;

import im.pgy.keyboard.KeyboardBinder;

/**
 * A touch on the screen's content, outside the input bar, ends the input: the listener is told it
 * was cancelled.
 */
class ContentViewListener implements KeyboardBinder.Listener {
    final OnlyUseEmotionWidget widget;

    ContentViewListener(OnlyUseEmotionWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onContentTouched() {
        if (widget.listener != null) {
            widget.listener.onCancel();
        }
    }
}

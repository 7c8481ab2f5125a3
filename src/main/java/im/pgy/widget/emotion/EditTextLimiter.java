/*
 * Works entirely in its constructor: creating one sets the limit on the given edit text, and the
 * object need not be kept.
 */
package im.pgy.widget.emotion;

import im.pgy.widget.edittext.EditTextWithByteCountCheck;

/**
 * Limits the input bar's text to MAX_COUNT as the edit text counts it (one per ASCII char, two
 * per other char or emoji), as the other one-line text inputs of the app are limited.
 */
class EditTextLimiter {
    static final int MAX_COUNT = 100;

    EditTextLimiter(EditTextWithByteCountCheck editText) {
        editText.setMaxCount(MAX_COUNT);
    }
}

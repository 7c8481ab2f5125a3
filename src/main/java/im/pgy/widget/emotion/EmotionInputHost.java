/*
 * Lets the picker reach the host's edit text and check whether input is currently allowed.
 */
package im.pgy.widget.emotion;

import im.pgy.widget.edittext.EditTextWithByteCountCheck;

/**
 * What holds the text input the emotion picker writes into.
 */
public interface EmotionInputHost {
    EditTextWithByteCountCheck getEdtMessageContent();

    boolean isInputEnabled();
}

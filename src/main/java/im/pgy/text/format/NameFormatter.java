/*
 * Static helper that passes the name to EmojiSpans with null replaced by "", so the view never
 * gets null.
 */
package im.pgy.text.format;

import android.widget.TextView;

import im.pgy.emoji.EmojiSpans;

/**
 * Shows a user's nickname in a text view, with the emoji it holds drawn as pictures; no name shows
 * as empty text.
 */
public final class NameFormatter {

    private NameFormatter() {
    }

    public static void setText(String name, TextView textView) {
        EmojiSpans.setEmojiText(name == null ? "" : name, textView);
    }
}

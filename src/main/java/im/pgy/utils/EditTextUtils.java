/*
 * Links emoji drawables to the text they encode, and lays image spans over the emoji in an
 * EditText. getEmotionText searches the registry for a drawable and unpacks the code stored with
 * it. parseEmotions runs EmojiSpans over the current text and copies the spans it produces back
 * onto the editable at the same offsets.
 */
package im.pgy.utils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Map;

import im.pgy.emoji.EmojiImageSpan;
import im.pgy.emoji.EmojiInfo;
import im.pgy.emoji.EmojiRegistry;
import im.pgy.emoji.EmojiSpans;

/**
 * Emotions in edit texts: the text an emotion image stands for, and the image spans over such
 * text in an edit text's content.
 */
public class EditTextUtils {

    /**
     * The emoji text of the emotion drawn by drawableRes: its UTF-16 units unpacked from the
     * registry code, e.g. 0xD83DDE0AL gives "\uD83D\uDE0A". An unknown drawable gives "".
     */
    public static String getEmotionText(int drawableRes) {
        // A linear scan; when several codes share a drawable, the first one the map's iteration
        // reaches is used.
        for (Map.Entry<Long, EmojiInfo> entry : EmojiRegistry.emojiByCode.entrySet()) {
            if (entry.getValue().drawableRes == drawableRes) {
                StringBuilder text = new StringBuilder();
                // Takes the low 16 bits as the last char and moves toward the high end, stopping
                // once the bits left are zero, so high zero units never produce chars.
                for (long code = entry.getKey(); code != 0; code >>>= 16) {
                    text.insert(0, (char) (code & 0xFFFF));
                }
                return text.toString();
            }
        }
        return "";
    }

    /**
     * Lays emoji image spans, sized by the edit text's font, over the emotions in its content;
     * spans laid by an earlier call are taken off first, so the text stays editable around them.
     */
    public static void parseEmotions(Context context, EditText editText, boolean useTopAscent) {
        Editable editable = editText.getEditableText();
        // Only EmojiImageSpan spans are removed; any other spans on the text stay in place.
        for (EmojiImageSpan span : editable.getSpans(0, editable.length(), EmojiImageSpan.class)) {
            editable.removeSpan(span);
        }
        SpannableString parsed = EmojiSpans.spannify(editable.toString(), (int) editText.getTextSize(),
                editText.getPaint().getFontMetricsInt(), useTopAscent);
        for (EmojiImageSpan span : parsed.getSpans(0, parsed.length(), EmojiImageSpan.class)) {
            // The offsets match because spannify ran on this same text. Exclusive on both ends
            // means text typed at a span's edge does not join the image.
            editable.setSpan(span, parsed.getSpanStart(span), parsed.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

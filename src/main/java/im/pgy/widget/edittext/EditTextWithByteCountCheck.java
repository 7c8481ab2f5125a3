/*
 * Replaces only countOf, so the input filter and the minimum check of the base class both use this
 * count.
 */
package im.pgy.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Counts text by its display width: a character of the ASCII range counts one, any other (Chinese,
 * full-width, emoji) counts two, the way a byte count of the text in GBK would.
 */
public class EditTextWithByteCountCheck extends EditTextWithCountCheck {

    public EditTextWithByteCountCheck(Context context) {
        super(context);
    }

    public EditTextWithByteCountCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithByteCountCheck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int countOf(CharSequence text) {
        int count = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); ) {
                int codePoint = Character.codePointAt(text, i);
                // For example, "ab中😀" counts 1 + 1 + 2 + 2 = 6.
                count += codePoint < 0x80 ? 1 : 2;
                // Stepping by the code point's char length counts a surrogate pair once, as two,
                // rather than once for each of its chars.
                i += Character.charCount(codePoint);
            }
        }
        return count;
    }
}

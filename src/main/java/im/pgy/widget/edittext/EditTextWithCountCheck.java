/*
 * Every constructor runs init, which installs CountFilter. The filter measures text with countOf,
 * which subclasses override, so the limit follows whatever counting the subclass uses. maxCount is
 * enforced as text is typed or pasted, while meetsMinCount is a check that callers make
 * themselves.
 */
package im.pgy.widget.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with a count limit: input past the maximum is cut off, and the minimum can be
 * checked before the text is used. Here a character counts one; subclasses count otherwise.
 */
public class EditTextWithCountCheck extends EditText {
    /**
     * 0 means no limit.
     */
    private int maxCount = 0;
    private int minCount = 0;

    public EditTextWithCountCheck(Context context) {
        super(context);
        init();
    }

    public EditTextWithCountCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithCountCheck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // setFilters replaces the whole filter array, including any filter set from XML such as
        // maxLength.
        setFilters(new InputFilter[]{new CountFilter()});
    }

    /**
     * The count of the text, one per character (an emoji of two chars counts one).
     */
    protected int countOf(CharSequence text) {
        return text == null ? 0 : Character.codePointCount(text, 0, text.length());
    }

    public void setMaxCount(int maxCount) {
        // The new limit applies only to later edits; text already in the field is not trimmed.
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public boolean meetsMinCount(String text) {
        // With the default minCount of 0 this is always true.
        return countOf(text) >= minCount;
    }

    public String getTextString() {
        return getText().toString();
    }

    public void addContentChangeListener(TextWatcher listener) {
        addTextChangedListener(listener);
    }

    /**
     * Keeps as much of the new input as still fits under maxCount, whole characters only.
     */
    private class CountFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (maxCount <= 0) {
                // Returning null tells the framework to accept the input unchanged.
                return null;
            }
            // This counts the text that stays, which is everything outside the replaced range
            // dstart..dend.
            int kept = countOf(dest.subSequence(0, dstart)) + countOf(dest.subSequence(dend, dest.length()));
            int room = maxCount - kept;
            // Counting the whole source first settles the usual case, where the input fits, in one
            // pass.
            if (countOf(source.subSequence(start, end)) <= room) {
                return null;
            }
            // Otherwise whole code points are kept from the start until the next one would not
            // fit. With a maximum of 10, 9 already kept and "a中b" typed under byte counting, room
            // is 1, so "a" is kept and 中 stops the loop. If nothing fits, the empty result rejects
            // the input.
            int i = start;
            while (i < end) {
                int next = i + Character.charCount(Character.codePointAt(source, i));
                int count = countOf(source.subSequence(i, next));
                if (count > room) {
                    break;
                }
                room -= count;
                i = next;
            }
            return source.subSequence(start, i);
        }
    }
}

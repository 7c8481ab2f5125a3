/*
 * Turns plain text into a SpannableString in which recognized emoji sequences are covered by
 * EmojiImageSpans. spannify walks the text one UTF-16 unit at a time, passing each unit to
 * processChar with a shared EmojiParseState. EmojiRegistry resolves surrogate pairs, four-unit
 * flags, digit or '#' keycaps and listed single characters by numeric code, and "[name]" tokens by
 * string. Text that matches nothing is left as is.
 */
package im.pgy.emoji;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import im.pgy.utils.ViewUtils;

public class EmojiSpans {

    private static class EmojiParseState {
        /**
         * Up to four UTF-16 units packed 16 bits each, the earliest in the highest bits.
         */
        long code = 0;
        /**
         * Bracketed name being collected, starting with '['; null when none is open.
         */
        StringBuffer pending;
    }

    public static SpannableString spannify(CharSequence text, int defHeight, Paint.FontMetricsInt fm) {
        return spannify(text, defHeight, fm, true);
    }

    public static SpannableString spannify(CharSequence text, int defHeight, Paint.FontMetricsInt fm, boolean useTopAscent) {
        SpannableString result = null;
        if (text == null || text.length() == 0) {
            // Null or empty input yields an empty spannable rather than null.
            result = new SpannableString("");
        } else {
            result = new SpannableString(text);
            EmojiParseState state = new EmojiParseState();
            for (int i = 0; i < text.length(); i++) {
                processChar(text, fm, defHeight, result, state, i, text.charAt(i), useTopAscent);
            }
        }

        return result;
    }

    public static EmojiDrawable getEmojiDrawableByCode(long code, Paint.FontMetricsInt fm) {
        return createEmojiDrawable(fm, EmojiRegistry.emojiByCode.get(code));
    }

    private static EmojiDrawable createEmojiDrawable(Paint.FontMetricsInt fm, EmojiInfo info) {
        EmojiDrawable drawable = null;
        if (info != null) {
            drawable = new EmojiDrawable(info, fm);
        }
        return drawable;
    }

    public static EmojiDrawable getEmojiDrawableByName(String name, Paint.FontMetricsInt fm) {
        return createEmojiDrawable(fm, EmojiRegistry.emojiByName.get(name));
    }

    private static void processChar(CharSequence text,
                                    Paint.FontMetricsInt fm,
                                    int defHeight,
                                    Spannable result,
                                    EmojiParseState state,
                                    int pos,
                                    char ch,
                                    boolean useTopAscent) {
        //辅助面前导代理，或旗帜的区域指示符：先累积到 code
        if (ch == 0xD83C || ch == 0xD83D
                || (state.code != 0 && (state.code & ~0xffffffffL) == 0 && ch >= 0xDDE6 && ch <= 0xDDFA)) {
            // Flag trace: D83C, DDE8 and D83C collect into the 48-bit D83CDDE8D83C; the final unit
            // fails the 32-bit test above and is handled below.
            state.code <<= 16;
            state.code |= ch;
        } else {
            // A unit in the 0xD000 block closes the sequence: D83D then DE00 gives code D83DDE00,
            // which is looked up and spanned over both units.
            if (state.code > 0 && (ch & 0xf000) == 0xd000) {
                state.code <<= 16;
                state.code |= ch;

                EmojiDrawable emoji = getEmojiDrawableByCode(state.code, fm);
                if (emoji != null) {
                    EmojiImageSpan imageSpan = new EmojiImageSpan(emoji, DynamicDrawableSpan.ALIGN_BOTTOM, defHeight, fm, useTopAscent);
                    //旗帜占四个字符
                    if (ch >= 0xDDE6 && ch <= 0xDDFA) {
                        // Starts three units back to cover both surrogate pairs of the flag.
                        result.setSpan(imageSpan, pos - 3, pos + 1, 0);
                    } else {
                        result.setSpan(imageSpan, pos - 1, pos + 1, 0);
                    }
                }
                // Reset whether or not a drawable was found, so the next sequence starts empty.
                state.code = 0;
                //⃣
            } else if (ch == 8419) {
                char last = 0;
                // Only a digit or '#' directly before U+20E3 forms a keycap, keyed as that char
                // shifted 16 bits and ORed with 0x20E3.
                if (pos > 0 && (((last = text.charAt(pos - 1)) >= '0' && last <= '9') || last == '#')) {
                    state.code = last;
                    state.code <<= 16;
                    state.code |= ch;
                    EmojiDrawable emoji = getEmojiDrawableByCode(state.code, fm);
                    if (emoji != null) {
                        EmojiImageSpan imageSpan = new EmojiImageSpan(emoji, ImageSpan.ALIGN_BOTTOM, defHeight, fm, useTopAscent);
                        result.setSpan(imageSpan, pos - 1, pos + 1, 0);
                    }
                    state.code = 0;
                }

            } else if (containsChar(ch, EmojiRegistry.singleCharEmojis)) {
                EmojiDrawable emoji = getEmojiDrawableByCode(ch, fm);
                if (emoji != null) {
                    EmojiImageSpan imageSpan = new EmojiImageSpan(emoji, ImageSpan.ALIGN_BOTTOM, defHeight, fm, useTopAscent);
                    result.setSpan(imageSpan, pos, pos + 1, 0);
                }
            } else if (ch == '[') {
                // A new '[' restarts collection, discarding any open name.
                state.pending = new StringBuffer();
                state.pending.append(ch);
            } else if (ch == ']' && state.pending != null) {
                state.pending.append(ch);
                EmojiDrawable emoji = getEmojiDrawableByName(state.pending.toString(), fm);
                if (emoji != null) {
                    // Named emojis use a fixed 15 dp default height rather than defHeight.
                    EmojiImageSpan imageSpan = new EmojiImageSpan(emoji, ImageSpan.ALIGN_BOTTOM, ViewUtils.dpToPx(15.0F), fm, useTopAscent);
                    // Span runs back to the '[': for "[ab]" ending at 6, the start is 6 - 4 + 1 =
                    // 3.
                    result.setSpan(imageSpan, pos - state.pending.length() + 1, pos + 1, 0);
                }
                state.pending = null;
            } else if (state.pending != null && state.pending.length() > 0) {
                // Caps names at nine chars with brackets: "[abcdefg]" matches, while an eighth
                // inner char drops the open name.
                if (state.pending.length() < 8) {
                    state.pending.append(ch);
                } else {
                    state.pending = null;
                }
            }
        }
    }

    public static void setEmojiText(CharSequence input, TextView textView) {
        if (textView != null) {
            // Uses the view's text size as defHeight and its paint's metrics, with useTopAscent
            // true.
            textView.setText(spannify(input, (int) textView.getTextSize(), textView.getPaint().getFontMetricsInt()), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Linear scan that returns true on the first match, and false for an empty array.
     */
    private static boolean containsChar(char c, char[] charRange) {
        boolean result = false;
        for (char ch : charRange) {
            if (ch == c) {
                result = true;
                break;
            }
        }
        return result;
    }


}

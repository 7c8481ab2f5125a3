/*
 * Tells which code points to step over when picking letters from text, and how many chars each one
 * takes.
 */
package im.pgy.utils;

/**
 * Code points that text drawn as a name's initials passes over: emoji, pictographs, joiners and
 * variation selectors, and spaces.
 */
public class CodePointUtils {

    public static boolean isSkippable(int codePoint) {
        // Every code point from 0x1F000 upward is skipped, whatever block it belongs to.
        return codePoint >= 0x1F000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || codePoint == 0x200D
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || Character.isWhitespace(codePoint);
    }

    /**
     * The chars the code point takes in the text.
     */
    public static int getSkipLength(int codePoint) {
        // Gives 2 for a code point above the BMP, such as 0x1F600, and 1 otherwise, so stepping an
        // index by it keeps surrogate pairs whole.
        return Character.charCount(codePoint);
    }
}

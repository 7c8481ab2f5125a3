/*
 * Pairs an emoji's drawable resource with whether it is drawn top-aligned; both are fixed once
 * built.
 */
package im.pgy.emoji;

/**
 * One emoji image: its drawable, and whether it is drawn at the top of its box (pictures) or a
 * little lower, on the text's baseline (keycaps and single-char symbols).
 */
public class EmojiInfo {
    public final int drawableRes;
    public final boolean alignTop;

    public EmojiInfo(int drawableRes, boolean alignTop) {
        this.drawableRes = drawableRes;
        this.alignTop = alignTop;
    }
}

/*
 * Sets text on a TextView through EmojiSpans.setEmojiText and reads back the EmojiImageSpan
 * objects on the resulting Spanned, checking which characters each one covers.
 */
package im.pgy.emoji;

import android.text.Spanned;
import android.widget.TextView;

import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

/**
 * Emoji in shown text (titles, names, notices, comments) are drawn as the app's pictures: a
 * surrogate pair, a flag, a keycap and a bracketed name each become one picture over their
 * characters.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EmojiSpansTest {

    @Rule
    public final TestApp app = new TestApp();

    /**
     * Returns every picture span over the whole shown text, in the order getSpans gives them.
     */
    private EmojiImageSpan[] spans(String text) {
        TextView view = new TextView(app.application());
        EmojiSpans.setEmojiText(text, view);
        Spanned shown = (Spanned) view.getText();
        return shown.getSpans(0, shown.length(), EmojiImageSpan.class);
    }

    @Test
    public void emojiInTextBecomePicturesOverTheirCharacters() {
        String text = "ok \uD83D\uDE0A \uD83C\uDDE8\uD83C\uDDF3 7\u20E3 [heart]";
        TextView view = new TextView(app.application());
        EmojiSpans.setEmojiText(text, view);
        Spanned shown = (Spanned) view.getText();
        EmojiImageSpan[] found = shown.getSpans(0, shown.length(), EmojiImageSpan.class);
        assertEquals(4, found.length);
        // The offsets follow the text. "ok " is 3 chars, so the smiley pair covers 3 to 5. After a
        // space, the flag's two pairs cover 6 to 10, the digit and its keycap mark 11 to 13, and
        // the 7 chars of "[heart]" 14 to 21.
        int[][] expected = {{3, 5}, {6, 10}, {11, 13}, {14, 21}};
        for (int i = 0; i < found.length; i++) {
            assertEquals(expected[i][0], shown.getSpanStart(found[i]));
            assertEquals(expected[i][1], shown.getSpanEnd(found[i]));
        }
    }

    @Test
    public void unknownNamesAndLoneSurrogatesStayText() {
        // An unknown bracketed name, a high surrogate followed by a space, and an over-long
        // bracketed name must all produce no span.
        assertEquals(0, spans("[nosuch] \uD83D and [toolongname]").length);
    }
}

/*
 * Builds one square popup around a TextView and reuses it for every preview. show writes the
 * emotion into that view and either opens the popup above the anchor or moves it there. dismiss
 * closes it unless keepShowing holds back a close that is not immediate.
 */
package im.pgy.widget.emotion;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.emoji.EmojiSpans;
import im.pgy.utils.ViewUtils;

/**
 * Shows an emoji large, in a popup just above its cell.
 */
public class EmotionPreviewPopup implements PreviewPopup {
    private final PopupWindow window;
    private final TextView emotionText;
    private final int size;
    private boolean keepShowing = false;

    public EmotionPreviewPopup(Context context) {
        // Side of the square popup in pixels (72 dp); both the window size and the offsets in show
        // use it.
        size = ViewUtils.dpToPx(72.0F);
        emotionText = new TextView(context);
        emotionText.setGravity(Gravity.CENTER);
        emotionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        emotionText.setBackgroundResource(R.drawable.bg_round_white);
        window = new PopupWindow(emotionText, size, size);
        // A non-touchable popup lets touches fall through to the grid beneath, so the finger's
        // moves keep reaching the grid while the preview is up.
        window.setTouchable(false);
    }

    @Override
    public void setKeepShowing(boolean keepShowing) {
        this.keepShowing = keepShowing;
    }

    @Override
    public void show(String emotionName, View anchor, boolean leftEdge, boolean rightEdge) {
        EmojiSpans.setEmojiText(emotionName, emotionText);
        // Centred over the cell, or flush with it on the side of the grid's edge.
        int xoff = (anchor.getWidth() - size) / 2;
        // Example: a 100 px cell and a 144 px popup give -22 when centred, 0 at the left edge and
        // -44 at the right edge, so the popup's right side lines up with the cell's.
        if (leftEdge) {
            xoff = 0;
        } else if (rightEdge) {
            xoff = anchor.getWidth() - size;
        }
        // showAsDropDown places the popup below the anchor; lifting it by the anchor's height plus
        // its own puts it directly on top of the cell.
        int yoff = -(anchor.getHeight() + size);
        // showAsDropDown does nothing while the popup is already showing, so a finger moving to
        // another cell repositions it through update.
        if (window.isShowing()) {
            window.update(anchor, xoff, yoff, size, size);
        } else {
            window.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void dismiss(boolean dismissNow) {
        if (window.isShowing() && (dismissNow || !keepShowing)) {
            window.dismiss();
        }
    }
}

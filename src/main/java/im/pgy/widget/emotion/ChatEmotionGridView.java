/*
 * Gives ItemPreviewGridView the two standard view constructors, so the emotion grid can be created
 * in code or inflated from layout XML.
 */
package im.pgy.widget.emotion;

import android.content.Context;
import android.util.AttributeSet;

public class ChatEmotionGridView extends ItemPreviewGridView {

	public ChatEmotionGridView(final Context context) {
		super(context);
	}

	public ChatEmotionGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

}

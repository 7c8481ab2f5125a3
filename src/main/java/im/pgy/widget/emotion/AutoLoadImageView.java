/*
 * ImageView that, when constructed, keeps its context and prepares a RoundedBorderTransformation
 * from 5 dp and 1 dp converted to pixels, with an optional Callback settable afterwards.
 */
package im.pgy.widget.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import im.pgy.utils.ViewUtils;
import im.pgy.utils.Glide.RoundedBorderTransformation;

public class AutoLoadImageView extends ImageView {

    private Context context;
    private final RoundedBorderTransformation transformation;
    private Callback callback;

    public AutoLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.transformation = new RoundedBorderTransformation(context, ViewUtils.dpToPx(5.0F), ViewUtils.dpToPx(1.0F));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

    }
}

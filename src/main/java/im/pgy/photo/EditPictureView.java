/*
 * Builds a full-width horizontal row holding one centered ImageView that switches between two
 * drawables, one meaning content exists and one meaning none. The constructor lays out the row
 * first, then creates the image view, which starts on the no-content drawable. The two show
 * methods only swap the image resource after that.
 */
package im.pgy.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import im.pgy.R;

public class EditPictureView extends LinearLayout {

	private final Context context;
	private ImageView imageView;

	public EditPictureView(Context context) {
		this(context, null);
	}

	public EditPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		setOrientation(HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		initImageView();
	}

	private void initImageView() {
		imageView = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		imageView.setLayoutParams(params);
		addView(imageView);
		showNoContentIcon();
	}

	public void showContentIcon() {
		// Guards against a call made before initImageView has assigned the image view.
		if(imageView != null){
			imageView.setImageResource(R.drawable.t_icon_has_content);
		}
	}

	public void showNoContentIcon() {
		if(imageView != null){
			imageView.setImageResource(R.drawable.t_icon_no_content);
		}
		
	}
}

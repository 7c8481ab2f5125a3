/*
 * A frame for choosing the original image: it inflates a layout holding a radio button and a
 * label, and forwards the button's check changes to one external listener. While the frame is
 * enabled, a click anywhere on it toggles the button. The label shows the original-image string,
 * with the size text added in parentheses when the button is checked and updateLabel runs. That
 * means a size must be set through one of the setImageSize overloads before the label can show it.
 */
package im.pgy.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.utils.CommonFunc;

public class ImageOriginalSelector extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private final RadioButton radioButton;
	private final TextView sizeTextView;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private String imageSizeText = null;

	public ImageOriginalSelector(Context context) {
		this(context, null);
	}

	public ImageOriginalSelector(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageOriginalSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		View view = LayoutInflater.from(context).inflate(R.layout.layout_pgy_original_view, this);
		radioButton = (RadioButton)view.findViewById(R.id.radioBtn);
		sizeTextView = (TextView)view.findViewById(R.id.tvSize);

		initViews();
	}

	private void initViews() {
		// setEnabled(true) installs this frame as its own click listener, so from the start a tap
		// anywhere on it toggles the button.
		setEnabled(true);
		resetLabel();
		radioButton.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 获取原图的大小，转换为String
	 * */
	private String getImageSizeString() {
		return imageSizeText;
	}

	
	/**
	 * 更新 控件上TextView显示的文本
	 * */
	public void updateLabel() {
		String originalText = getContext().getString(R.string.original_image);
		// For example, with size text "1.2MB" and the button checked, this joins the original
		// string, the opening-parenthesis string, "1.2MB" and the closing one. If no size was ever
		// set, string concatenation inserts "null".
		String text = radioButton.isChecked() ? originalText + getContext().getString(R.string.openparenthesis) + getImageSizeString() + getContext().getString(R.string.closeparenthesis) : originalText;
		sizeTextView.setText(text);
	}
	
	/**
	 * 重置 TextView显示的文本
	 * */
	public void resetLabel(){
		String originalText = getContext().getString(R.string.original_image);
		sizeTextView.setText(originalText);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (checkedChangeListener != null) {
			// Only forwards the change; the label is not refreshed here, so callers who want the
			// size shown call updateLabel or setChecked.
			checkedChangeListener.onCheckedChanged(buttonView, isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		// Calling setChecked directly can also uncheck the button, which a plain tap on a
		// RadioButton cannot.
		radioButton.setChecked(!radioButton.isChecked());
	}

	public void setChecked(boolean checked) {
		radioButton.setChecked(checked);
		updateLabel();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			setOnClickListener(this);
		} else {
			// Without the click listener, taps on the frame no longer toggle anything, but
			// super.setEnabled does not disable the child radio button, so it still reacts to its
			// own taps.
			setOnClickListener(null);
		}
	}

	public void setImageSize(long size) {
		// Only stores the formatted text; nothing is shown until updateLabel or setChecked runs
		// next.
		imageSizeText = CommonFunc.formatSize(size);
	}

	public void setImageSize(String imageSize) {
		this.imageSizeText = imageSize;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
		this.checkedChangeListener = checkedListener;
	}
}

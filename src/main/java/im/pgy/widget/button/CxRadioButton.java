/*
 * Wraps a label and a radio button from the widget_cx_radio_button layout, which is inflated into
 * this RelativeLayout. The constructor inflates, finds both children and only then sets the label
 * from the first styled attribute, because the lookups and setText need the inflated children.
 */
package im.pgy.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.pgy.R;

public final class CxRadioButton extends RelativeLayout {

  private final TextView label;
  private final RadioButton radioButton;

  public CxRadioButton(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    // Must run before the findViewById calls, which find nothing until the layout's children are
    // attached here.
    inflateLayout(context);

    label = (TextView) findViewById(R.id.tv_text);
    radioButton = (RadioButton) findViewById(R.id.rb_button);

    readAttributes(context, attrs);
  }

  private void inflateLayout(final Context context) {
    final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(R.layout.widget_cx_radio_button, this);
  }

  private void readAttributes(final Context context, final AttributeSet attrs) {
    final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CxRadioButton);
    label.setText(attributes.getText(0));
    attributes.recycle();
  }

  /**
   * Only the check state is exposed, and it goes straight to the inner RadioButton.
   */
  public void setChecked(final boolean checked) {
    radioButton.setChecked(checked);
  }
}

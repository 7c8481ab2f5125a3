/*
 * Inflates widget_cx_text_button into this RelativeLayout and sets its label from the first
 * CxTextButton styled attribute. The inflation must come first, because the label is looked up in
 * the inflated children.
 */
package im.pgy.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.pgy.R;

public final class CxTextButton extends RelativeLayout {

  private final TextView label;

  public CxTextButton(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
    label = (TextView) findViewById(R.id.tv_text);
    readAttributes(context, attrs);
  }

  private void inflateLayout(final Context context) {
    final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(R.layout.widget_cx_text_button, this);
  }

  private void readAttributes(final Context context, final AttributeSet attrs) {
    final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CxTextButton);
    // Index 0 is the first attribute of the CxTextButton styleable, and recycle returns the array
    // once the text is read.
    label.setText(attributes.getText(0));
    attributes.recycle();
  }
}

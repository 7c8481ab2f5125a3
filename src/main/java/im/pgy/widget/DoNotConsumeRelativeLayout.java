/*
 * RelativeLayout that never consumes touches in its own onTouchEvent, leaving unhandled events to
 * its parent while children still get them.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public final class DoNotConsumeRelativeLayout extends RelativeLayout {
  public DoNotConsumeRelativeLayout( Context context, AttributeSet attrs ) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent( MotionEvent event ) {
    return false;
  }
}

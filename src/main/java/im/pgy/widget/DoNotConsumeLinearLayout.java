/*
 * LinearLayout whose own onTouchEvent always returns false, so touches no child handles go back to
 * the parent; children still receive events.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** 不消费触摸事件的LinearLayout，事件交由外层处理。*/
public final class DoNotConsumeLinearLayout extends LinearLayout {
  public DoNotConsumeLinearLayout( Context context, AttributeSet attrs ) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent( MotionEvent event ) {
    return false;
  }
}

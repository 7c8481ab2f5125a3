/*
 * ViewPager that stops paging while its adapter reports a move. When the adapter given to
 * setAdapter implements MoveStateSource and isMoving is true, both touch hooks return false, so
 * the pager neither intercepts nor handles the gesture.
 */
package im.pgy.widget.emotion;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EmotionViewPager extends ViewPager {
	private MoveStateSource moveStateSource;

	public EmotionViewPager(final Context context) {
		super(context);

	}

	public EmotionViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (moveStateSource != null && moveStateSource.isMoving()) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (moveStateSource != null && moveStateSource.isMoving()) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Only adapters that implement MoveStateSource, such as BottomEmotionPageAdapter, are
		// recorded.
		if (adapter instanceof MoveStateSource) {
			moveStateSource = (MoveStateSource) adapter;
		}
		super.setAdapter(adapter);
	}

}

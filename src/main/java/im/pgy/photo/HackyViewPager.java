/*
 * A ViewPager whose touch interception catches the IllegalArgumentException the base class can
 * throw and prints it instead of crashing. On that path it reports no interception, which leaves
 * the gesture with the child views.
 */
package im.pgy.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}
	
	public HackyViewPager(Context context,AttributeSet patrs) {
		super(context,patrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		//此处捕捉到异常后直接返回false
		try {
			ret = super.onInterceptTouchEvent(ev);
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return ret;
	}

}

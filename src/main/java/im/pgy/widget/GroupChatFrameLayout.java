/*
 * Watches touches on their way to the children and turns a mostly vertical swipe that starts
 * inside the top bar into showing or hiding a drawer view through its visibility. ACTION_DOWN
 * records the start point and whether it falls within the bar height, ACTION_MOVE measures the
 * travel against dp thresholds and the touch slop, and UP or CANCEL resets that state. Until a
 * drawer view is set, swipes change nothing.
 */
package im.pgy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import im.pgy.R;
import im.pgy.mainview.BaseActivity;
import im.pgy.utils.ViewUtils;

/** 群组界面的基础父控件 */
public final class GroupChatFrameLayout extends FrameLayout {
	private float downX, downY;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	/**
	 * 25dp and 15dp converted to pixels in init; at density 2 they are 50 and 30.
	 */
	private float horizontalThreshold;
	private float verticalThreshold;

	private View drawerView;
	private DrawerLayout.DrawerListener drawerListener;

	private int barHeight;
	private boolean startedInBar;

	public GroupChatFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		velocityTracker = null;
		drawerListener = null;

		barHeight = 0;
		startedInBar = false;

		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		horizontalThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
				context.getResources().getDisplayMetrics());
		verticalThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				context.getResources().getDisplayMetrics());
	}

	private void slideDrawer(boolean slideToOpen) {
		if (drawerView == null) {
			return;
		}

		// Acts only when the request differs from the current state, so repeated swipes in one
		// direction do not notify the listener again.
		if (isDrawerVisible(drawerView)) {
			if (!slideToOpen) {
				closeDrawer(drawerView);
			}
		} else {
			if (slideToOpen) {
				openDrawer(drawerView);
			}
		}
	}

	public void openDrawer(View drawerView) {
		ViewUtils.showViews(drawerView);

		if (drawerListener != null) {
			drawerListener.onDrawerOpened(drawerView);
			drawerListener.onDrawerSlide(drawerView, 1.0F);
		}
	}

	/**
	 * Any visibility other than GONE counts as open, including INVISIBLE.
	 */
	public boolean isDrawerVisible(View drawer) {
		// 通过可见属性判断是否处于打开状态
		return !(drawer.getVisibility() == View.GONE);
	}

	public void closeDrawer(View drawerView) {
		ViewUtils.hideViews(drawerView);

		if (drawerListener != null) {
			drawerListener.onDrawerClosed(drawerView);
			drawerListener.onDrawerSlide(drawerView, 0.0F);
		}
	}

	@SuppressLint("Recycle")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			velocityTracker.addMovement(event);

			startedInBar = false;
			downX = event.getX();
			downY = event.getY();

			if(barHeight <= 0) {
				// Read on the first down event and cached; the down y is measured from this
				// layout's top.
				barHeight = (int) getResources().getDimension(R.dimen.group_chat_member_list_bar_height);
			}
			if(downY < barHeight) {
				startedInBar = true;
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downX = -1f;
			downY = -1f;
			startedInBar = false;
			
			break;
		case MotionEvent.ACTION_MOVE:
			if (startedInBar) {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);

				float xDif = event.getX() - downX;
				float yDif = event.getY() - downY;

				float xDifAbs = Math.abs(xDif);
				float yDifAbs = Math.abs(yDif);


				// Example at density 2 with the bar under the finger: moving 10px across and 40px
				// down passes both thresholds and, if 40 also exceeds the touch slop, opens the
				// drawer. Returning true takes the rest of the gesture away from the children.
				if(xDifAbs < horizontalThreshold && yDifAbs > verticalThreshold) {
					if(yDif > touchSlop) {
						slideDrawer(true);
						// A downward swipe is intercepted even when the drawer is already open or
						// no drawer view is set.
						return true;
					} else if(yDif < -touchSlop) {
						if (drawerView != null && isDrawerVisible(drawerView )) {
							slideDrawer(false);
							return true;
						}
					}
				}
			}
			
			break;
		}

		super.onInterceptTouchEvent(event);
		// The base class result is ignored, so outside these swipes the children keep receiving
		// events.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Requires the context to be a BaseActivity; any other context makes the cast below fail.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((BaseActivity) getContext()).onBackPressed();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	public void setDrawerListener(DrawerLayout.DrawerListener listener) {
		this.drawerListener = listener;
	}

	public void setDrawerViewWithoutIntercepting(View view) {
		drawerView = view;
	}

}

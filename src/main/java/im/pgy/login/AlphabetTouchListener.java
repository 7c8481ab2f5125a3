/*
 * Maps touches on an alphabet side bar to rows of a list. On down and move, it turns the finger's
 * y into a section index and asks the owning view's position listener for the matching row. It
 * then shows that letter in a toast view, which a delayed task hides later, and scrolls the list
 * there. It reads and writes the owning AlphabetListView's fields directly, so the letter bar,
 * toast view, handler and hide task must exist before touches arrive. Lifting the finger clears
 * the bar's background.
 */
package im.pgy.login;

import android.view.MotionEvent;
import android.view.View;

import im.pgy.R;

class AlphabetTouchListener implements View.OnTouchListener {
	final int sectionCount;
	final String[] sections;
	final AlphabetListView listView;
	
	AlphabetTouchListener(AlphabetListView listView, int sectionCount, String[] sections) {
		this.listView = listView;
		this.sectionCount = sectionCount;
		this.sections = sections;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 为字母栏设置背景
			listView.letterBar.setBackgroundResource(R.drawable.sidebar_background);
			// 获取点击或者滑动到的字母
			int index = (int) (event.getY() / (listView.letterBar.getHeight() / sectionCount));
			// Clamped because a finger dragged past either end of the bar gives an index outside
			// the sections array.
			if (index > sectionCount - 1) {
				index = sectionCount - 1;
			} else if (index < 0) {
				index = 0;
			}
			
			// 根据字母获取对应的列表位置
			int position = listView.positionListener.getPositionForLetter(sections[index]);
			// A result of -1 means no row has this letter; then nothing changes, not even the
			// toast.
			if (position != -1) {
				listView.toastView.setText(sections[index]);
				listView.toastView.setVisibility(View.VISIBLE);
				
				// 取消上次的延时隐藏并重新计时
				listView.handler.removeCallbacks(listView.hideToastTask);
				listView.handler.postDelayed(listView.hideToastTask, listView.hideDelayMs);

				listView.listView.setSelection(position);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Same mapping as touch-down: the section under the finger. With 10px sections, y=35 gives
			// 35/10 = 3.
			index = (int) (event.getY() / (listView.letterBar.getHeight() / sectionCount));
			if (index > sectionCount - 1) {
				index = sectionCount - 1;
			} else if (index < 0) {
				index = 0;
			}
			
			position = listView.positionListener.getPositionForLetter(sections[index]);
			if (position != -1) {
				listView.toastView.setText(sections[index]);
				listView.toastView.setVisibility(View.VISIBLE);
				
				// Rescheduling on every move keeps the toast visible until hideDelayMs after the
				// last touch that found a row.
				listView.handler.removeCallbacks(listView.hideToastTask);
				listView.handler.postDelayed(listView.hideToastTask, listView.hideDelayMs);
				
				listView.listView.setSelection(position);
			}
			break;
		case MotionEvent.ACTION_UP:
			listView.letterBar.setBackgroundResource(0);
			break;
		default:
			break;
		}
		// Returning true consumes the down event, so the bar keeps receiving the move and up
		// events that follow.
		return true;
	}
}

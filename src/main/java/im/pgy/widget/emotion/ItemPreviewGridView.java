/*
 * A GridView of emotion cells, nested in a ScrollView, that shows a popup preview of the touched
 * emotion and hands vertical drags to that ScrollView once the grid is at its top or bottom edge.
 * onInterceptTouchEvent takes every touch, so all input flows through onTouchEvent. onTouchEvent
 * creates a TouchSelector on first use, highlights the touched cell and feeds its GestureDetector.
 * While a preview is up, it moves the preview to whichever cell is under the finger. Emotion names
 * and the outer ScrollView come from the ScrollProxy set through setProxy; without it, selection
 * does nothing and drags are never handed over.
 */
package im.pgy.widget.emotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.broadcast.BroadcastSender;
import im.pgy.widget.action.EmotionActionHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemPreviewGridView extends GridView implements View.OnClickListener{
    /**
     * Supplies the outer ScrollView and the emotion names, indexed by adapter position, that
     * selectPosition reads.
     */
    public interface ScrollProxy {
        public ScrollView getScrollView();
        public List<String> getEmotionNames();
    }

    ScrollProxy proxy;
    boolean allowShowOtherWhenMoving = true;
    /**
     * Raw screen Y of the previous touch event; it is updated on every event, so the first MOVE is
     * compared with the DOWN point.
     */
    int lastRawY = 0;

    TouchSelector selector;
    /**
     * Static, so one preview flag is shared by every instance of this grid; showPreview sets it
     * and dismissPreview clears it.
     */
    public static boolean previewing = false;
    View selectedView;
    private String selectedEmotion;
    private EmotionActionHelper emotionHelper;

    private EmotionType currentType = EmotionType.PNG;
    private List<Object> customEmotionSizes = new ArrayList();

    class TouchSelector {
        private PreviewPopup popup = null;
        GestureDetector.OnGestureListener gestureListener;

        int position = -1;

        boolean dragged = false;

        /**
         * Instance initializer, run before the constructor body; the listener gets this selector
         * and the detector uses the grid's context.
         */
        GestureDetector gestureDetector;
        {
            gestureListener = new SelectionGestureListener(this);
            gestureDetector = new GestureDetector(ItemPreviewGridView.this.getContext(), gestureListener);
        }

        public TouchSelector() {
        }

        public GestureDetector getGestureDetector() {
            return gestureDetector;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        /**
         * 选中指定位置的表情并显示预览
         */
        public void selectPosition(int pos) {
            // pos is a child index, not an adapter index: with first visible position 8 and pos 3,
            // the name is read from index 11, and any index past the list end is ignored.
            if (proxy == null || proxy.getEmotionNames() == null)
                return;
            position = pos;
            if (position != -1 && (position + getFirstVisiblePosition()) < proxy.getEmotionNames().size()) {
                int actualPosition = position + getFirstVisiblePosition();
                selectedEmotion = proxy.getEmotionNames().get(actualPosition);
                View v = getChildAt(pos);

                // An empty name returns before the old preview is dismissed, so the current popup
                // stays up.
                if(StringUtils.isEmpty(selectedEmotion)) {
                    return;
                }

                if (v != null) {
                    dismissPreview(false);
                    // The highlight only moves when an earlier cell was highlighted and differs
                    // from the new one.
                    if (selectedView != null && selectedView != v) {
                        selectedView.setBackgroundColor(0x00000000);
                        selectedView = v;
                        selectedView.setBackgroundColor(Color.parseColor("#7fb8b8b8"));
                    }
                    previewEmotion(v);
                }
            }
        }

        public void setDragged(boolean dragged) {
            this.dragged = dragged;
        }

        private void previewEmotion(View v){
            // Only PNG has a case, so any other current type shows no preview.
            switch (currentType) {
                case PNG:
                    showPreview(selectedEmotion, v);
                    break;
            }
        }

        private void showPreview(String emotionName, View v) {
            previewing = true;
            // The popup is created on the first preview and reused after that.
            if (popup == null)
                popup = new EmotionPreviewPopup(v.getContext());
            popup.setKeepShowing(false);
            // Passes whether the cell's left and right edges lie inside the grid, from the two
            // visibility checks below.
            popup.show(emotionName, v, isViewLeftVisible(v), isViewRightVisible(v));
        }

        protected void dismissPreview(boolean dismissNow) {
            previewing = false;
            if (popup != null)
                popup.dismiss(dismissNow);
        }

        public boolean isPreviewing() {
            return previewing;
        }

        public boolean isDragged() {
            return dragged;
        }
    }

    /**
     * Returns the index of the first child whose hit rectangle contains the event point, in
     * grid-local coordinates, or -1 if the point is on no child.
     */
    private int getChildIndexAt(MotionEvent e) {

        final Rect frame = new Rect();

        final int count = getChildCount();
        final int x = (int) e.getX();
        final int y = (int) e.getY();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.getHitRect(frame);
            if (frame.contains(x, y)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 只要左侧有一点在显示就属于显示
     */
    private boolean isViewLeftVisible(View v) {
        // Example: for a cell 100 wide, left 0 or 50 counts as visible and left -10 does not.
        if (v.getLeft() >= 0 && v.getLeft() < v.getWidth())
            return true;
        return false;
    }

    /**
     * 只有整个view都显示才属于显示
     */
    private boolean isViewRightVisible(View v) {
        // Example: in a grid 480 wide with cells 120 wide, only a right edge in (360, 480] passes,
        // which means the cell sits in the last column.
        if (v.getRight() <= getWidth() && v.getRight() > (getWidth()-v.getWidth()))
            return true;
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height of Integer.MAX_VALUE >> 2 (kept small enough for MeasureSpec's size
        // bits) lets the grid measure its full content height inside the ScrollView.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public ItemPreviewGridView(Context context) {
        super(context);
    }

    public ItemPreviewGridView(Context context,AttributeSet attrs){
        super(context, attrs);
    }

    public boolean isAtBottom() {
        if (getChildCount() > 0) {
            // At the bottom means the last adapter item is visible and its bottom edge is within
            // the grid's height; an empty grid is never at the bottom.
            if (getLastVisiblePosition() == getAdapter().getCount() - 1 &&
                    getChildAt(getChildCount() - 1).getBottom() <= getHeight())
                return true;
        }
        return false;
    }

    public boolean isAtTop() {
        if (getChildCount() > 0) {
            if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0)
                return true;
        }
        return false;
    }

    /**
     * 到达顶部或底部时，把竖直方向的拖动交给外层的ScrollView
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawY = (int) event.getRawY();

        int index = getChildIndexAt(event);

        if (selector == null) {
            selector = new TouchSelector();
            selector.setPosition(index);
        }

        if(proxy != null && proxy.getScrollView()!=null) {

            ScrollView view = proxy.getScrollView();
            // Finger moving up at the bottom: with lastRawY 500 and rawY 480, the outer view
            // scrolls by +20. A drag recorded by the selector blocks both hand-offs.
            if(isAtBottom() && event.getAction()==MotionEvent.ACTION_MOVE && rawY < lastRawY && !selector.isDragged()) {
                view.scrollBy(0, lastRawY - rawY); // 向下滑动,移动的距离和lastRawY - rawY保持一致
            }else if(isAtTop() && event.getAction()==MotionEvent.ACTION_MOVE && rawY > lastRawY && !selector.isDragged()) {
                view.scrollBy(0, lastRawY - rawY); // 向上滑动
            }
        }

        lastRawY = rawY;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // getChildAt returns null for index -1, so a DOWN between cells highlights nothing.
            selectedView = getChildAt(index);
            if(selectedView != null) {
                selectedView.setBackgroundColor(Color.parseColor("#7fb8b8b8"));
            }
            selector.setPosition(index);
        }

        selector.getGestureDetector().onTouchEvent(event);

        if (index != -1) {
            // While previewing, sliding onto another cell moves the preview there, unless
            // setAllowShowOtherWhenMoving turned this off.
            if (isPreviewing() && index != selector.getPosition() && allowShowOtherWhenMoving) {
                selector.selectPosition(index);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            if(selectedView != null) {
                selectedView.setBackgroundColor(0x00000000);
            }
            // Dismisses at once unless the emotion helper exists and is showing. Then drag and
            // position are reset for the next gesture.
            selector.dismissPreview(emotionHelper == null || !emotionHelper.isShowing());
            selector.setDragged(false);
            selector.setPosition(-1);
        }

        // While previewing, the event is consumed here and GridView never sees it, so the grid
        // neither scrolls nor clicks.
        return selector.isPreviewing() || super.onTouchEvent(event);
    }

    public void setProxy(ScrollProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means children never get touches of their own; cell selection is
        // done by hit-testing in onTouchEvent.
        return true;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setAllowShowOtherWhenMoving(boolean allowShowOtherWhenMoving) {
        this.allowShowOtherWhenMoving = allowShowOtherWhenMoving;
    }

    @Override
    public void onClick(View v) {
        // Sends the update broadcast only when a touch has selected a non-empty emotion name.
        if(!StringUtils.isEmpty(selectedEmotion)) {
            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_CUSTOM_EMOTION");
            intent.putExtra("UPDATE_CUSTOM_EMOTION", true);
            BroadcastSender.getInstance().sendBroadcast(intent);
        }

    }

    public void setCurrentType(EmotionType type){
        currentType = type;
    }

    public void setCustomEmotionSizes(List<Object> customEmotionSizes) {
        this.customEmotionSizes = customEmotionSizes;
    }

}

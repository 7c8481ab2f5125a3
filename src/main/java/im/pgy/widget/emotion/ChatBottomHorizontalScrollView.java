/*
 * Tab strip that lays out one view per ListAdapter item in a LinearLayout inside an inflated
 * HorizontalScrollView. setAdapter registers a DataSetObserver, and refreshViews rebuilds every
 * child from the adapter. setSelection and scrollToPosition then address those children by index.
 */
package im.pgy.widget.emotion;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import im.pgy.R;

public class ChatBottomHorizontalScrollView extends RelativeLayout{
	private HorizontalScrollView scrollView;
	private LinearLayout container;
	protected ListAdapter adapter;

	public ChatBottomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
        scrollView = (HorizontalScrollView)LayoutInflater.from(context).inflate(R.layout.view_chatbottomhorizonalscrollview, null);
        addView(scrollView);
        container = (LinearLayout)findViewById(R.id.llRoot);
	}
	
	/**
	 * Field initialisers run before the rest of the constructor body, so the observer exists
	 * before any adapter can be set.
	 */
	private DataSetObserver observer = new ScrollDataObserver(this);

	final void refreshViews(){
		// Each refresh discards all children and requests new item views with a null convertView,
		// so no view is reused. An adapter must already be set.
		container.removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			container.addView(adapter.getView(i, null, this));
		}
	}
	
	public View getChildView(int index){
		if(null == adapter){
			return null;
		}
		// An index outside 0 to count minus 1 returns null, as does an index with no matching
		// child in the container.
		if(index<=adapter.getCount()-1 && index>=0){
			View v = container.getChildAt(index);
			return v!=null?v:null;
		}
		return null;
	}

	public void scrollToPosition(int i){
		View v = getChildView(i);
		if(v != null){
			Rect r = new Rect();
			v.getHitRect(r);
			// The child's left edge within the strip becomes the scroll target, and the vertical
			// scroll stays at 0.
			scrollView.smoothScrollTo(r.left, 0); 
		}
	}
	
	public void setAdapter(ListAdapter adapter) {
		// Detaching the observer from the old adapter stops that adapter from rebuilding this
		// strip. The new adapter must be non-null.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(observer);
		refreshViews();
	};

	public void setSelection(int position){
		// The child at position is selected and every other child is cleared; an out-of-range
		// position clears them all.
		for(int i=0;i<container.getChildCount();i++){
			View v = container.getChildAt(i);
			if(i == position){
				v.setSelected(true);
			}else{
				v.setSelected(false);
			}
		}
	}
}

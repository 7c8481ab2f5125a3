/*
 * A RecyclerView that fills an empty-state view with up to two title lines and an optional
 * background, and checks the empty state on the main thread after each adapter change or
 * showEmptyView call. It also notifies a SlideToBottomListener from g once scrolling reaches the
 * end. A shared data observer is passed to each adapter set here, and the old adapter gets it too.
 */
package im.pgy.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanvevo.android.runtime.MainThreadPoster;
import im.pgy.R;

public class CommonRecyclerView extends RecyclerView {

    private SlideToBottomListener slideListener;
    private LayoutChangeListener layoutChangeListener;
    View emptyView;
    private RecyclerView.AdapterDataObserver dataObserver = new EmptyStateObserver(this);


    public interface SlideToBottomListener {
        void onSlideToBottom();
    }

    public interface LayoutChangeListener {
        void onChangeLayoutListener(View emptyView);
    }	

    public CommonRecyclerView(Context context) {
        // Chains to the two-argument constructor, so the layout listener is installed here as
        // well; the three-argument constructor alone skips it.
        this(context, null);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // checkEnabled returns its argument, so this is always true here.
        if (checkEnabled(true))
            installLayoutListener();
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setEmptyBackground(int background) {
        if (background != 0) {
            // Only reached from showEmptyView after emptyView is assigned; a zero resource leaves
            // the background untouched.
            View view = emptyView.findViewById(R.id.iv_empty_view);
            view.setBackgroundResource(background);
        }
    }

    private void installLayoutListener() {
        a(new EmptyStateLayoutListener(this));
    }

    /**
     * 前提获取emptyView不为空前提下使用
     */
    public void showEmptyView(View emptyView, String[] titleStrings, int background) {
        this.emptyView = emptyView;

        // A null or empty array sets no text and no background. A second entry fills the extra
        // line, and entries past two are ignored.
        if(titleStrings != null && titleStrings.length > 0) {
            setEmptyBackground(background);
            TextView emptyContent = (TextView) this.emptyView.findViewById(R.id.tv_empty_content);
            emptyContent.setText(titleStrings[0]);

            if (titleStrings.length > 1) {
                emptyContent = (TextView) this.emptyView.findViewById(R.id.tv_empty_content_more);
                emptyContent.setText(titleStrings[1]);
            }
        }

        if (layoutChangeListener != null) {
            setLayoutChangeListener(layoutChangeListener);
            layoutChangeListener.onChangeLayoutListener(this.emptyView);
        }
        // The empty check runs on the main thread later, not at once.
        postEmptyCheck();
    }

    public boolean checkEnabled(boolean enabled) {
        return enabled;
    }

    @Override
    public void g(int dx, int dy) {
        if (isScrolledToBottom() && slideListener != null) {
            slideListener.onSlideToBottom();
        }
    }

    public void postEmptyCheck() {
    	MainThreadPoster.post(new EmptyCheckTask(this));
    }	

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.b(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.a(dataObserver);
        }
        // Posted even when the new adapter is null.
        postEmptyCheck();
    }

    /**
     * 设置布局修改监听
     */
    public void setLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    public void setSlideToBottomListener(SlideToBottomListener listener) {
        this.slideListener = listener;
    }

    public boolean isScrolledToBottom() {
        // Example: extent 800 plus offset 1200 reaches range 2000, so this is true; content that
        // does not scroll (all zero) also counts as at the bottom.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }
}

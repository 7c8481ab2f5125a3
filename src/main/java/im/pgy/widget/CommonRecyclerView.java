/*
 * Keeps this list and a separate empty view toggled so that, once both an empty view and an
 * adapter are present, exactly one of them is visible depending on the adapter's item count.
 * setAdapter moves one shared data observer from the old adapter to the new one. showEmptyView
 * fills in the empty view's texts and image before recomputing visibility, and each scroll
 * callback checks isAtBottom for the bottom listener.
 */
package im.pgy.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import im.pgy.R;

/**
 * RecyclerView that shows a separate empty view instead of itself when the adapter's getItemCount()
 * returns zero, and reports reaching the bottom.
 */
public class CommonRecyclerView extends RecyclerView {
    private LayoutChangeListener layoutChangeListener;
    private SlideToBottomListener slideToBottomListener;
    private AdapterDataObserver adapterDataObserver = new EmptyViewObserver(this);
    private View emptyView;

    public CommonRecyclerView(Context context) {
        this(context, null);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The one-argument constructor also passes through here, so both attach the scroll
        // listener; the three-argument constructor alone does not add it.
        initListeners();
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setEmptyBackground(int emptyBackgroundId) {
        if (emptyBackgroundId != 0) {
            emptyView.findViewById(R.id.iv_empty_view).setBackgroundResource(emptyBackgroundId);
        }
    }

    private void initListeners() {
        addOnScrollListener(new LayoutListener(this));
    }

    /**
     * The empty view must contain tv_empty_content, plus tv_empty_content_more when two strings
     * are given; strings past the second are ignored. A null or empty array leaves texts and image
     * untouched, and a resId of 0 keeps the current background.
     */
    public void showEmptyView(View emptyView, String[] emptyText, int resId) {
        this.emptyView = emptyView;
        if (emptyText != null && emptyText.length > 0) {
            setEmptyBackground(resId);

            TextView emptyContentTextView = (TextView) this.emptyView.findViewById(R.id.tv_empty_content);
            emptyContentTextView.setText(emptyText[0]); // show the first content

            if (emptyText.length > 1) {
                TextView emptyExtraContentTextView = (TextView) this.emptyView.findViewById(R.id.tv_empty_content_more);
                emptyExtraContentTextView.setText(emptyText[1]); // show the more content
            }
        }

        if(layoutChangeListener != null) {
            setLayoutChangeListener(layoutChangeListener);
            layoutChangeListener.onChangeLayoutListener(this.emptyView);
        }

        updateEmptyState();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Fires on every scroll callback while the bottom is reached, so the listener can be
        // called several times during one gesture.
        if (isAtBottom() && slideToBottomListener != null) {
            slideToBottomListener.onSlideToBottom();
        }
    }

    public void updateEmptyState() {
        // Does nothing until both an empty view and an adapter exist; zero items then hides this
        // list and shows the empty view, and any other count does the reverse.
        if (emptyView != null && getAdapter() != null) {
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is detached first so its later changes no longer reach the shared
        // observer.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        updateEmptyState();
    }

    public void setLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    public void setSlideToBottomListener(SlideToBottomListener slideToBottomListener) {
        this.slideToBottomListener = slideToBottomListener;
    }

    /**
     * Example: range 2000, extent 800 and offset 1200 give 2000 >= 2000, so the list counts as at
     * the bottom.
     */
    public boolean isAtBottom() {
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    public interface LayoutChangeListener {
        void onChangeLayoutListener(View emptyView);
    }

    public interface SlideToBottomListener {
        void onSlideToBottom();
    }
}

/*
 * Builds a bottom-anchored popup window that lays invite entries out as a swipeable grid of two
 * columns by four rows, with a page indicator below the grid. Callers add entries with addItem,
 * call refresh to build the pager and indicator, then call show. The helper listener classes keep
 * a reference to this object and read its package-private fields. Icon taps report to
 * itemClickListener and dismiss the popup, page swipes move the indicator, and every dismissal
 * restores the activity window's alpha and calls dismissCallback when one is set.
 */
package im.pgy.invite;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.PageControlView;
import im.pgy.widget.gridviewpager.GridViewPager;
import im.pgy.widget.gridviewpager.GridViewPagerDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class InvitePopup {

    public interface ItemClickListener {
        /**
         * The third argument receives the tapped item's index within its own page, as passed by
         * AdapterItemClickListener.
         */
        void onItemClick(int itemType, InviteItem item, int groupType);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    PopupWindow popupWindow;
    Activity activity;
    private GridViewPager pager;
    PageControlView pageControl;
    public TextView titleView;
    private final int columns = 2;
    private final int rows = 4;
    ItemClickListener itemClickListener;
    DismissCallback dismissCallback;
    private final List<InviteItem> items = new ArrayList<>();

    public InvitePopup (Context context) {
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // used for inflation, resources and window dimming.
        activity = (Activity)context;
        initViews();
    }

    /**
     * Lists the entries of one grid page, and positions index into that page's list.
     */
    class PopupItemAdapter extends BaseAdapter {

        // Enclosing popup, reached by the item click listeners
        final InvitePopup popup = InvitePopup.this;

        private List<InviteItem> items;

        PopupItemAdapter(List<InviteItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            // Child views are inflated and cached only for a new row; a recycled view reuses the
            // holder stored in its tag.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(activity);
                view = inflater.inflate(R.layout.pager_bottom_invite_item, null);
                holder.iconView = (ImageView)view.findViewById(R.id.ivMenuItem);
                holder.titleView = (TextView)view.findViewById(R.id.tvMenuItem);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder)view.getTag();
            }

            InviteItem item = (InviteItem)getItem(i);
            String title = item.getTitle();
            holder.titleView.setText(title);
            holder.iconView.setImageResource(item.getIconRes());
            // A new listener on every bind keeps a recycled view from reporting the item it showed
            // earlier. Only the icon is clickable, not the label.
            holder.iconView.setOnClickListener(new AdapterItemClickListener(this, item, i));

            view.setVisibility(View.VISIBLE);
            return view;
        }

        private class ViewHolder {
            ImageView iconView;
            TextView titleView;
        }
    }

    private void setupPopup(View popupWindow) {
        // The window is not focusable, spans the full width and is as tall as its content.
        this.popupWindow = new PopupWindow(popupWindow,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        // Touches outside the window, let through by setOutsideTouchable, reach this interceptor,
        // which dismisses the popup.
        this.popupWindow.setTouchInterceptor(new PopupTouchListener(this));
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // The parameter hides the field here, so this listener is set on the content view, not on
        // the window.
        popupWindow.setOnClickListener(new PopupClickListener(this));
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.layout_bottom_pager, null);
        titleView = (TextView)popupView.findViewById(R.id.tvTitle);
        titleView.setText(R.string.invite_friends_view_title);

        setupPopup(popupView);

        pager = (GridViewPager) popupView.findViewById(R.id.vpGroup);
        pageControl = (PageControlView)popupView.findViewById(R.id.pageControl);
    }

    private void setupPager() {

        // A new adapter is built from the current items on every refresh.
        GridViewPagerDataAdapter<InviteItem> pageAdapter = new InvitePagerAdapter(this, items, columns, rows);
        pager.setGridViewPagerDataAdapter(pageAdapter);
        pager.setOnPageChangeListener(new PagerChangeListener(this));
        int pageCount = getPageCount();
        // A single page needs no indicator. With zero items the count is zero, so the else branch
        // runs and sets a count of zero.
        if (pageCount == 1) {
            ViewUtils.hideViews(pageControl);
        }
        else {
            pageControl.setCount(pageCount);
        }
        pageControl.setPosition(0);
    }

    /**
     * Ceiling of items divided by cells per page. With 8 cells, 16 items give 2 pages with
     * remainder 0, while 17 items give 2 pages plus 1 for the remainder, so 3.
     */
    private int getPageCount() {
        int result = items.size() / (columns * rows);
        int x = items.size() % (columns * rows);
        if (x != 0)
            result++;
        return result;
    }

    public void clearItems() {
        if (items != null && items.size() > 0) {
            int count = items.size();
            // Removes entries from the end backwards. The pager is not rebuilt here, so refresh
            // must follow before the grid changes.
            for (int i = count - 1; i >= 0; i--) {
                items.remove(i);
            }
        }
    }

    /**
     * An alpha of exactly 1.0 clears the dim flag and any other value sets it. show passes 0.5 and
     * the dismiss listener passes 1.0.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1.0f)
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }


    /**
     * Appends only to the list; the grid shows the new entry after the next refresh.
     */
    public void  addItem(int itemType, int iconRes, String title) {
        InviteItem item = new InviteItem();
        item.setItemType(itemType);
        item.setIconRes(iconRes);
        item.setTitle(title);
        items.add(item);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void refresh() {
        setupPager();
    }

    public void show() {
        setWindowAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.BottomPopupAnimation);
        // The pager is passed as the parent view, and the window is placed at bottom centre with
        // no offset.
        popupWindow.showAtLocation(pager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            popupWindow.update();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        // Returns false rather than throwing when the window is null.
        return popupWindow != null && popupWindow.isShowing();
    }
}

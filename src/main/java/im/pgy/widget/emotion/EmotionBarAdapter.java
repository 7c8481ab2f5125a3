/*
 * Callers set the items and the selected set id, and both setters notify the bar so it redraws.
 * getView builds each entry from scratch out of the item at its position. A tap passes the view to
 * the listener, and the view's tag carries the entry's position.
 */
package im.pgy.widget.emotion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import im.pgy.R;
import im.pgy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the bar under the emotion pager, one icon each; the selected set's entry is shown
 * selected. A tap is handed to the listener with the entry's view, whose tag is its ViewHolder.
 */
public class EmotionBarAdapter extends BaseAdapter {
    public interface OnBarItemClickListener {
        void onItemClick(View view);
    }

    public static class ViewHolder {
        public int position;
    }

    private final Context context;
    private final OnBarItemClickListener listener;
    private List<EmotionBarItem> items = new ArrayList<>();
    /**
     * Compared with each item's id; null leaves every entry unselected.
     */
    private String selectedId;

    public EmotionBarAdapter(Context context, OnBarItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<EmotionBarItem> items) {
        // The list is kept as it is and must not be null, because getCount reads its size.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmotionBarItem item = items.get(position);
        ImageView icon = new ImageView(context);
        // A 44 dp square with 8 dp of padding leaves 28 dp for the icon.
        int size = ViewUtils.dpToPx(44.0F);
        int padding = ViewUtils.dpToPx(8.0F);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        icon.setPadding(padding, padding, padding, padding);
        icon.setImageResource(item.iconRes);
        icon.setBackgroundResource(R.drawable.selector_bg_emotion_bar);
        // Item ids must not be null, since equals is called on them; a null selectedId just leaves
        // the entry unselected.
        icon.setSelected(item.getId().equals(selectedId));

        ViewHolder holder = new ViewHolder();
        // The holder carries the position so the listener can find the item from the view alone.
        holder.position = position;
        icon.setTag(holder);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the adapter must be built with
                // one.
                listener.onItemClick(v);
            }
        });
        return icon;
    }
}

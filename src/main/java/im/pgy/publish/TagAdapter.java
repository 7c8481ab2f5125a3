/*
 * Adapter for a tag picker. It holds Strings or MessageTags, renders each into the tag_item layout
 * with its text or label, and decides selectability against the current tag in DataStoreFacade.
 * addItems appends and refreshes; replaceItems clears the list first and then goes through
 * addItems, so a replace refreshes once.
 */
package im.pgy.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.app.client.core.account.chat.MessageTag;
import com.d.b.a.facade.DataStoreFacade;

import im.pgy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are Strings or MessageTags; isSelectable casts them to MessageTag.
 */
public class TagAdapter<T> extends BaseAdapter implements ItemSelectFilter {
    public final Context context;
    /**
     * Backing list, public and final; views read it by position.
     */
    public final List<T> items;

    public TagAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public View inflateItemView() {
        return LayoutInflater.from(this.context).inflate(R.layout.tag_item, null);
    }

    public void addItems(List<T> list) {
        // The list must not be null; addAll throws NullPointerException on null.
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectable(int index) {
        // With a current tag present, only the item with the same id is selectable; with none,
        // only items of negative id are. Example: current id 7 makes item 7 true and item -1
        // false, while no current tag makes -1 true and 7 false.
        Optional<MessageTag> option = DataStoreFacade.getInstance().getCurrent();
        if (option.isPresent()) {
            if (option.get().getId() == ((MessageTag) this.items.get(index)).getId()) {
                return true;
            }
        } else if (((MessageTag) this.items.get(index)).getId() < 0) {
            return true;
        }
        return false;
    }

    public void replaceItems(List<T> list) {
        this.items.clear();
        addItems(list);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids follow positions and shift after replaceItems.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflateItemView = inflateItemView();
        TextView tvTag = (TextView) inflateItemView.findViewById(R.id.tv_tag);
        T item = this.items.get(i);
        // Items other than String or MessageTag keep the layout's own text.
        if (item instanceof String) {
            tvTag.setText((String) item);
        }
        if (item instanceof MessageTag) {
            tvTag.setText(((MessageTag) item).getLabel());
        }
        return inflateItemView;
    }
}

/*
 * Feeds AlertListDialog's ListView with rows built from AlertItem objects. getView picks a layout
 * from the item's ItemType and caches its child views in a ViewHolder stored as the row's tag.
 * bindItem then fills in text, icon and radio button, and updateMargins toggles spacer views by
 * row position. The items list is held by reference, so the owner's later edits appear after
 * notifyDataSetChanged.
 */
package im.pgy.widget.alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.d.a.b.a.util.StringUtils;

import im.pgy.R;
import im.pgy.utils.ViewUtils;

import java.util.List;

public class AlertListAdapter extends BaseAdapter {

    /**
     * Holds the views found once per inflated row. Fields that a layout lacks stay null, which is
     * why every setter checks its view before using it.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView content;
        RadioButton checkBox;
        View marginTop, marginBottom;
        TextView description;

        /**
         * When visible is false the icon is hidden but keeps its old image; otherwise it is shown
         * and iconId is loaded as a drawable resource.
         */
        public void setIcon(int iconId, boolean visible) {
            if (icon != null) {
                if (!visible) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(iconId);
                }

            }
        }


        public void setContent(String strContent) {
            if (content != null) {
                // Null and empty titles both become empty text, so a recycled row never keeps the
                // previous item's text.
                if (StringUtils.isEmpty(strContent)) {
                    content.setText("");
                } else {
                    content.setText(strContent);
                }
            }
        }

        public void setCheckBox(boolean isChecked, boolean visible) {
            if (checkBox != null) {
                // A hidden radio button keeps its old checked state; only a visible one is
                // updated.
                if (!visible) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(isChecked);
                }
            }
        }

        public void setDescription(String strContent) {
            if (description != null) {
                if (StringUtils.isEmpty(strContent)) {
                    description.setText("");
                } else {
                    description.setText(strContent);
                }
            }
        }
    }

    /**
     * Shared with the dialog, not copied. It may be null, which every accessor treats as an empty
     * list.
     */
    private List<AlertItem> items;
    private LayoutInflater inflater;

    public AlertListAdapter(Context context, List<AlertItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the top spacer only on the first row and the bottom spacer only on the last; with a
     * single row both are hidden. Example with 3 rows: position 0 shows top and hides bottom,
     * position 1 hides both, and position 2 shows bottom and hides top.
     */
    private void updateMargins(int position, ViewHolder holder) {
        if (getCount() == 1) {
            ViewUtils.setVisibility(false, holder.marginTop, holder.marginBottom);
        } else if (position == 0 || (position == getCount() - 1)) {
            ViewUtils.setVisibility((position == 0), holder.marginTop);
            ViewUtils.setVisibility((position == getCount() - 1), holder.marginBottom);
        } else {
            ViewUtils.hideViews(holder.marginBottom, holder.marginTop);
        }
    }

    /**
     * Fills the holder for the type decoded from viewType. A null item leaves the row as it was
     * inflated or last bound.
     */
    private void bindItem(AlertItem item, int viewType, ViewHolder holder) {
        if (item != null) {
            ItemType type = ItemType.from(viewType);
            switch (type) {
                case NORMAL:
                    holder.setContent(item.getTitle());
                    break;
                case HAVE_CHECK_ICON:
                case HAVE_ICON:
                    // HAVE_ICON and HAVE_CHECK_ICON share one layout. A check row shows the radio
                    // button and hides the icon, and an icon row does the reverse.
                    holder.setCheckBox(item.isChecked(), type == ItemType.HAVE_CHECK_ICON);
                    holder.setIcon(item.getIconResId(), type == ItemType.HAVE_ICON);
                    holder.setContent(item.getTitle());
                    break;
                case TOP_TIPS:
                    holder.setContent(item.getTitle());
                    break;
                case DOUBLE:
                    holder.setContent(item.getTitle());
                    holder.setDescription(item.getDescription());
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list every position yields null; otherwise an out-of-range position throws
        // from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions. Item identity is the AlertItem id, which ItemClickForwarder
        // passes to listeners instead.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The ItemType value doubles as the ListView view type, so values must stay within 0 to
        // getViewTypeCount() - 1. ListView only hands back convertViews of the same type.
        return items == null ? 0 : items.get(position).getType().getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlertItem item = (AlertItem) getItem(position);
        int itemTypeViewType = getItemViewType(position);
        ViewHolder holder;
        // A new row is inflated only when ListView offers no recycled view of this type. Each
        // branch looks up just the views its layout contains.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (ItemType.from(itemTypeViewType)) {
                case NORMAL:
                    // Inflated without a parent, so the layout root's own layout parameters are
                    // not applied.
                    convertView = inflater.inflate(R.layout.item_alert_list_normal, null);
                    holder.content = (TextView) convertView.findViewById(R.id.tvContent);
                    holder.marginTop = convertView.findViewById(R.id.marginTopView);
                    holder.marginBottom = convertView.findViewById(R.id.marginBottomView);
                    convertView.setTag(holder);
                    break;
                case HAVE_ICON:
                case HAVE_CHECK_ICON:
                    convertView = inflater.inflate(R.layout.item_alert_list_have_icon, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
                    holder.content = (TextView) convertView.findViewById(R.id.tvContent);
                    holder.marginTop = convertView.findViewById(R.id.marginTopView);
                    holder.marginBottom = convertView.findViewById(R.id.marginBottomView);
                    holder.checkBox = (RadioButton) convertView.findViewById(R.id.rbCheck);
                    convertView.setTag(holder);
                    break;
                case TOP_TIPS:
                    convertView = inflater.inflate(R.layout.item_alert_list_top_tips, null);
                    holder.content = (TextView) convertView.findViewById(R.id.tvContent);
                    holder.marginTop = convertView.findViewById(R.id.marginTopView);
                    holder.marginBottom = convertView.findViewById(R.id.marginBottomView);
                    convertView.setTag(holder);
                    break;
                case DOUBLE:
                    convertView = inflater.inflate(R.layout.item_alert_list_double, null);
                    holder.content = (TextView) convertView.findViewById(R.id.tvContent);
                    holder.description = (TextView) convertView.findViewById(R.id.tvDescription);
                    holder.marginTop = convertView.findViewById(R.id.marginTopView);
                    holder.marginBottom = convertView.findViewById(R.id.marginBottomView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A recycled view carries the holder set when it was inflated. It matches this row's
            // type because getItemViewType keeps the types apart.
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(item, itemTypeViewType, holder);
        // Margins are recomputed on every bind because a recycled row may have sat at a different
        // position.
        updateMargins(position, holder);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ItemType constant: five, matching values 0 to 4.
        return ItemType.values().length;
    }
}

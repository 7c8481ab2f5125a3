/*
 * Built for one EmotionType and filled by setPngIds, which redraws the grid. Each cell is an
 * ImageView of the resource at its position, reused through convertView; getItem returns that
 * resource id and getItemId returns the position.
 */
package im.pgy.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import im.pgy.R;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.emotion.EmotionType;

/**
 * The cells of one emotion page: one image per emotion, in the order of the page's pngIds.
 */
public class EmotionGridAdapter extends BaseAdapter {
    private final Context context;
    private final EmotionType type;
    /**
     * Null until setPngIds is called.
     */
    private Integer[] pngIds;

    public EmotionGridAdapter(Context context, EmotionType type) {
        this.context = context;
        this.type = type;
    }

    public void setPngIds(Integer[] pngIds) {
        this.pngIds = pngIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only PNG pages show images by resource; a page without pngIds has no cells here.
        return type == EmotionType.PNG && pngIds != null ? pngIds.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return pngIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are only ever the ImageViews made below, so a recycled view can be cast.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // The cell height is the emoji item size plus 16dp, which covers the 8dp padding at
            // top and bottom.
            int cell = (int) context.getResources().getDimension(R.dimen.emoji_input_item_size) + ViewUtils.dpToPx(16.0F);
            int padding = ViewUtils.dpToPx(8.0F);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cell));
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Set on every bind, because a recycled cell still shows the image of its old position.
        imageView.setImageResource(pngIds[position]);
        return imageView;
    }
}

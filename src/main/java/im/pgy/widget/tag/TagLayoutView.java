/*
 * Builds a vertical group in code: a small title TextView above a FlowTagLayout, both inset by the
 * same 12 dp margin. setTagTitle fills the title, and bindTags gives the flow a fresh TagAdapter
 * filled with the tags, then returns the flow.
 */
package im.pgy.widget.tag;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.publish.FlowTagLayout;
import im.pgy.publish.TagAdapter;

import java.util.List;

/**
 * One group of tags: its title above a flow of tags, one of which can be picked.
 */
public class TagLayoutView extends LinearLayout {
    private final TextView titleView;
    private final FlowTagLayout tagLayout;

    public TagLayoutView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 12 dp in pixels, for example 36 px at density 3; the title is inset on the left and top,
        // the tags on both sides.
        int margin = (int) (12 * context.getResources().getDisplayMetrics().density);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(context.getResources().getColor(R.color.description_color));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = margin;
        titleParams.topMargin = margin;
        addView(titleView, titleParams);

        tagLayout = new FlowTagLayout(context);
        tagLayout.setTagCheckedMode(1);
        // Full width, so the flow spans the parent less both side margins.
        LayoutParams tagParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tagParams.leftMargin = margin;
        tagParams.rightMargin = margin;
        addView(tagLayout, tagParams);
    }

    public void setTagTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the tags and returns the layout holding them, for the caller's selection listener.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public FlowTagLayout bindTags(List<?> tags) {
        // A new adapter is made on every call and replaces the one set before.
        TagAdapter adapter = new TagAdapter(getContext());
        tagLayout.setAdapter(adapter);
        adapter.addItems(tags);
        return tagLayout;
    }
}

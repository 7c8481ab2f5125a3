/*
 * Supplies the tag_item_skim layout as the item view for TagAdapter, inflated from the adapter's
 * context with no parent view.
 */
package im.pgy.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import im.pgy.R;
import im.pgy.publish.TagAdapter;

public class TagItemAdapter<T> extends TagAdapter {

    public TagItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View inflateItemView() {
        return LayoutInflater.from(context).inflate(R.layout.tag_item_skim, null);
    }
}

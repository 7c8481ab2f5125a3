/*
 * Each call to build inflates a fresh copy of the layout, so one builder can make several views
 * that share the same maximum count.
 */
package im.pgy.widget.edittext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import im.pgy.R;

/**
 * Inflates a layout holding an edit text (id edtModifyText) and gives that edit text its maximum
 * count.
 */
public class EditTextLayoutBuilder {
    private final Context context;
    private final int layoutId;
    private final int maxCount;

    public EditTextLayoutBuilder(Context context, int layoutId, int maxCount) {
        this.context = context;
        this.layoutId = layoutId;
        this.maxCount = maxCount;
    }

    public View build() {
        // Inflating with no parent drops the root's layout params, and the caller has to add the
        // view to a container.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // The layout must contain a view with this id that is an EditTextWithCountCheck or a
        // subclass of it, or the cast throws.
        EditTextWithCountCheck editText = (EditTextWithCountCheck) view.findViewById(R.id.edtModifyText);
        editText.setMaxCount(maxCount);
        return view;
    }
}

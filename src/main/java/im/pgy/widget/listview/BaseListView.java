/*
 * ListView base that removes the row divider when it is built with an AttributeSet.
 */
package im.pgy.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BaseListView extends ListView{
    /**
     * Unlike the other two constructors, this one keeps the default divider.
     */
    public BaseListView(Context context) {
        super(context);
    }

    public BaseListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setDivider(null);
    }

    public BaseListView(Context context, AttributeSet attributeSet, int themeRes) {
        super(context, attributeSet, themeRes);
        setDivider(null);
    }
}

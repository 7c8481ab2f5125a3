/*
 * LinearLayout that inflates the loading_view layout into itself when built; PagingListView uses
 * it as a footer while more items remain.
 */
package im.pgy.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import im.pgy.R;

public class LoadingView extends LinearLayout {

    public LoadingView(Context paramContext) {
        super(paramContext);
        initView();
    }

    public LoadingView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated children to this layout.
        inflate(getContext(), R.layout.loading_view, this);
    }

}

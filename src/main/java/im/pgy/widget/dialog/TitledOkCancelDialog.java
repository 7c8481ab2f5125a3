/*
 * OkCancelDialog variant with a title view and a rounded-background style, sized to a fixed width
 * when shown. Unlike its parent, it can be cancelled with back.
 */
package im.pgy.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.utils.ViewUtils;

public class TitledOkCancelDialog extends OkCancelDialog {

    public TitledOkCancelDialog(Context context) {
        super(context);
        setCancelable(true);
        // Replaces MATCH_PARENT, so show sizes the window to 265dp in pixels.
        setWidth(ViewUtils.dpToPx(265.0F));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alertdialog_onlymessage_okcancel_withtitle;
    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    /**
     * Resolves the string through the dialog's stored context.
     */
    public final void setTitleRes(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    protected int getStyleId() {
        return R.style.MDStyleDialogRoundBg;
    }
}

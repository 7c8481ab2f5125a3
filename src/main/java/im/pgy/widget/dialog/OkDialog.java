/*
 * Single-button dialog whose positive button only dismisses it. The button's text colour comes
 * from the current skin and is set after setPositiveListener's highlight, so the skin colour wins.
 */
package im.pgy.widget.dialog;

import android.content.Context;
import android.widget.Button;

import im.pgy.R;
import im.pgy.skin.SkinManager;

public final class OkDialog extends BaseDialog {

    public OkDialog(Context context) {
        super(context);

        setPositiveListener(new OkDismissListener(this));
        Button okButton = (Button) view.findViewById(R.id.btnPositive);
        okButton.setTextColor(SkinManager.getInstance().getSkin().getDialogButtonColor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alertdialog_onlymessage_ok;
    }

}

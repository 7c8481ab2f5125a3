/*
 * Click listener that dismisses its BaseDialog; BaseDialog.build attaches one to btnNegative.
 */
package im.pgy.widget.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    DismissClickListener(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

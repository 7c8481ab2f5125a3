/*
 * Click listener that dismisses its OkDialog; OkDialog passes it to setPositiveListener.
 */
package im.pgy.widget.dialog;

import android.view.View;

class OkDismissListener implements View.OnClickListener {
    final OkDialog dialog;

    OkDismissListener(OkDialog okDialog) {
        dialog = okDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

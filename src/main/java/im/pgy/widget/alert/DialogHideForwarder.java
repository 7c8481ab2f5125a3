/*
 * When CenteredDialog calls it, starts the reverse animation, whose end listener then dismisses
 * the dialog directly.
 */
package im.pgy.widget.alert;

import im.pgy.dialogue.CenteredDialog;

class DialogHideForwarder implements CenteredDialog.DismissListener {
    final AlertListDialog listDialog;

    DialogHideForwarder(AlertListDialog this$0) {
        this.listDialog = this$0;
    }

    @Override
    public void onDismiss() {
        this.listDialog.animateShow(false);
    }
}

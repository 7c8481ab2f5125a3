/*
 * Posted on the content view by show for anchored dialogs; starts the grow-in animation.
 */
package im.pgy.widget.alert;

class ShowTask implements Runnable {
    final AlertListDialog listDialog;

    ShowTask(AlertListDialog this$0) {
        this.listDialog = this$0;
    }

    @Override
    public void run() {
        this.listDialog.animateShow(true);
    }
}

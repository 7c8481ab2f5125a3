/*
 * Posted by ItemClickForwarder after a tap; closes the owning dialog through its dismiss method.
 */
package im.pgy.widget.alert;

class DelayedDismissTask implements Runnable {
    final ItemClickForwarder forwarder;

    DelayedDismissTask(ItemClickForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void run() {
        this.forwarder.listDialog.dismiss();
    }
}

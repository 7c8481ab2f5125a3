/*
 * Callback that AlertListDialog runs through DismissForwarder when its dialog closes.
 */
package im.pgy.widget.alert;

public interface AlertDismissListener {
    void onDismiss();
}

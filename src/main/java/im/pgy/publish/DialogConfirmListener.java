/*
 * On any dialog button it is attached to, asks the PublishActivity to register its kill receiver,
 * ignoring which button was pressed.
 */
package im.pgy.publish;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final PublishActivity activity;


    DialogConfirmListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.registerKillReceiver();
    }
}
